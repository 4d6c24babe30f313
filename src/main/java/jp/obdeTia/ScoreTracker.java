/*
 * Keeps the upward score changes of one play as a list of deltas and checks a final score against
 * their sum. validateScore accepts a score within a tenth of that sum and then saves the deltas,
 * summed into a few chunks, to a checksummed file for that slot. verifyStoredScore later reads the
 * file back through loadSavedSum and needs an exact match. clear resets the list between plays.
 */
package jp.obdeTia;

import java.util.ArrayList;

public class ScoreTracker {
    final AppInfo owner;
    public int lastScore;
    public ArrayList deltas;

    public ScoreTracker(AppInfo owner) {
        this.owner = owner;
        this.deltas = new ArrayList();
    }

    /**
     * Starting from lastScore 0: 100 adds 100, 250 adds 150, 40 only lowers lastScore, and 60 adds
     * 20, so the deltas sum to 270. A drop never adds a negative delta, and a repeated score adds
     * nothing.
     */
    public void recordScore(int score) {
        if (score < lastScore) {
            lastScore = score;
        }
        if (score != lastScore) {
            deltas.add(Integer.valueOf(score - lastScore));

            lastScore = score;
        }
    }

    public boolean isScoreConsistent(int score) {
        int diff;
        int total = 0;

        for (int index = 0; index < deltas.size(); index++) {
            total += ((Integer) deltas.get(index)).intValue();
        }

        diff = AppInfo.abs(score - total);

        // The tolerance is total/10 in integer division. A total of 270 allows 27, so a score of
        // 290 passes and 300 fails. A total below 10 allows only an exact match, and an empty list
        // accepts only 0.
        if (diff > total / 10) {
            return false;
        }
        return true;
    }

    public int loadSavedSum(String fileName) {
        FlaggedDataInput resultInput;
        Number delta;
        int total;

        total = 0;

        // A missing file gives a sum of 0.
        resultInput = owner.storageHelper.openReadFile(fileName);
        if (null == resultInput) {
            return total;
        }

        while (null != (delta = owner.storageHelper.readChecksummedNumber(resultInput))) {
            total += delta.intValue();
        }
        owner.storageHelper.closeInput(resultInput);

        return total;
    }

    public void clear() {
        deltas.clear();
        lastScore = 0;
    }

    public boolean verifyStoredScore(int score, int saveSlot) {
        int storedTotal;
        boolean result;

        // The score goes into scoreList for slots below boardCount before the comparison, whether
        // or not the check passes.
        if (saveSlot < owner.config.boardCount) {
            owner.scoreList.scores[saveSlot] = score;
        }

        storedTotal = loadSavedSum("GAMECENTER_CHECK_NO_" + saveSlot);

        // Exact equality is required here, unlike the tenth tolerance checked before saving.
        result = score == storedTotal;

        return result;
    }

    public void save(String fileName) {
        FlaggedDataOutput resultOutput;
        int index;
        int current;

        current = 0;

        resultOutput = owner.storageHelper.recreateWriteFile(fileName);
        // Example with 7 deltas: index is 2, and the writes are d0, then d1+d2, d3+d4 and d5+d6.
        // With fewer than 3 deltas, index is 0 and each delta is written alone. The written
        // numbers always add up to the sum of the deltas, which loadSavedSum relies on.
        index = deltas.size() / 3;
        int i = 0;
        while (i < deltas.size()) {
            current += ((Integer) deltas.get(i)).intValue();
            if (index != 0) {
                if (0 == (i % index)) {
                    owner.storageHelper.writeNumber(current, resultOutput);
                    current = 0;
                }
            } else {
                owner.storageHelper.writeNumber(current, resultOutput);
                current = 0;
            }

            i++;
        }
        // A leftover is written only when it is nonzero; leaving out a zero changes no sum.
        if (0 != current) {
            owner.storageHelper.writeNumber(current, resultOutput);
        }
        owner.storageHelper.closeOutput(resultOutput);
    }

    public void validateScore(int score, int saveSlot) {
        int diff;
        int total;

        total = 0;

        int deltaCount = deltas.size();

        int index = 0;
        while (index < deltaCount) {
            int delta = ((Integer) deltas.get(index)).intValue();
            total += delta;
            index++;
        }

        diff = AppInfo.abs(score - total);
        // Same rule as isScoreConsistent. A failing score is not saved, and the error is shown
        // only when GameState.isReady is set.
        if (diff > (total / 10)) {
            if (GameState.isReady) {
                owner.storageHelper.showError("スコアおかしい", "score=" + score + " arrayScore="
                        + total + " arrayCount=" + deltas.size());
            }
        } else {
            save("GAMECENTER_CHECK_NO_" + saveSlot);
        }
    }
}
