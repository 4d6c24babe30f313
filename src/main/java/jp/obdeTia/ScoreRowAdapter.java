/*
 * Builds the Android list views for one section of game.scoreRows, choosing each view by the row's
 * rowType. Type 0 returns the shared container, and a positive type moves the single shared adView
 * into a new wrapper frame or into that banner's fixedFrame. Every other row, with an entry, gets
 * a built or recycled score layout that shows rank, name, score and unit, with the player's row
 * highlighted and rank -1 rows drawn as two images. Along the way each ScoreRow's top is set from
 * the previous row's stored top and height, so position 0 must be a rowType 0 row or the lookup at
 * position - 1 goes out of bounds. All sizes are scaled by screenLayout.screenScale and switch on
 * main.isLandscape.
 */
package jp.obdeTia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One adapter serves one section index, and the views it builds are reused across calls through
 * convertView.
 */
class ScoreRowAdapter extends BaseAdapter {
	/**
	 * Index into both game.scoreRows and game.playerRanks.
	 */
	private final int section;
	/**
	 * Returned unchanged for every rowType 0 row, so one view instance stands for that row.
	 */
	private final LinearLayout container;
	private final Context context;
	/**
	 * Only textSizes[1] is read: entries 0 to 3 give the unscaled pixel sizes for the views with
	 * ids 2 to 5.
	 */
	private final int[][] textSizes;
	final ScoreListScene game;

	ScoreRowAdapter(ScoreListScene game, int section, LinearLayout container, 
			Context context, int[][] textSizes) {
		this.game = game;
		this.section = section;
		this.container = container;
		this.context = context;
		this.textSizes = textSizes;
	}

	/**
	 * Counts every row in the section, including the container row and ad rows.
	 */
	public int getCount() {
		return game.scoreRows[section].length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Views are found later by the ids given here: 1 rank frame, 2 name, 3 score, 4 unit, 5 rank
	 * text, 6 and 7 images, 8 inner layout, 99999 ad wrapper.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// The container row gets a recorded height of 50, and its top is left unchanged.
		if(game.scoreRows[section][position].rowType == 0) {
			game.scoreRows[section][position].height = 50;
			return container;
		}
		// ad row: the shared ad view is moved into this row
		if(game.scoreRows[section][position].rowType > 0) {
			game.scoreRows[section][position].top = game.scoreRows[section][position - 1].top
					+ game.scoreRows[section][position - 1].height;
			game.scoreRows[section][position].height = 52;
			// A view can have only one parent, so the shared adView is detached before being added
			// again, and the cast expects that parent to be a FrameLayout.
			FrameLayout vgp = (FrameLayout) game.adView.getParent();
			if( vgp != null ) vgp.removeView(game.adView);
			// The wrapper gets id 99999 so that when it comes back as convertView it is recognised
			// and not used as a score row.
			if(game.config.useAdFrame) {
				FrameLayout frame = new FrameLayout(context);
				frame.addView(game.adView);
				frame.setId(99999);
				convertView = frame;
			}
			else {
				((BannerAdController) game.main.adsManager.banners
						.get(game.scoreRows[section][position].rowType)).fixedFrame
						.addView(game.adView);
				((BannerAdController) game.main.adsManager.banners
						.get(game.scoreRows[section][position].rowType)).fixedLayout
						.bringToFront();
				// Without the wrapper, the banner controller stored under this rowType supplies
				// the frame that is returned.
				convertView = ((BannerAdController) game.main.adsManager.banners
						.get(game.scoreRows[section][position].rowType)).fixedFrame;
			}
			return convertView;
		}
		// A recycled ad wrapper has none of the score views, so it is dropped and a fresh row is
		// built.
		if(game.config.useAdFrame && convertView != null && convertView.getId()==99999) convertView = null;
		// Likewise, without useAdFrame any banner fixedFrame for the first adRowCount keys is
		// discarded as a recycle candidate.
		for(int i = 0; i < game.adRowCount; i++) {
			if(!game.config.useAdFrame && convertView == ((BannerAdController) game.main.adsManager.banners
					.get(game.adRowKeys[i])).fixedFrame)
				convertView = null;
		}
		FrameLayout rowLayout = new FrameLayout(context);
		// The shared container must also never be filled in as a score row.
		if(convertView == container) convertView= null;
		// Fresh row layout: child 0 is the tinted background frame and child 1 is the
		// RelativeLayout with id 8. The findViewById and getChildAt(0) calls below depend on this
		// order.
		if(convertView == null) {
			FrameLayout scoreFrame = new FrameLayout(context);
			scoreFrame.setBackgroundColor(Color.argb(150, 0, 0, 0));
			scoreFrame.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int)((game.main.isLandscape==true ? 24 : 42) * game.screenLayout.screenScale)));
			rowLayout.addView(scoreFrame);
			RelativeLayout layout = new RelativeLayout(context);
			if(game.main.isLandscape)
				layout.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						(int)((game.main.isLandscape==true ? 24 : 42) * game.screenLayout.screenScale)));
			// Zero outer radii with an inset RectF draw only a yellow border: 1 times scale at
			// left and right, and 0.5 times scale at top and bottom.
			ShapeDrawable square = new ShapeDrawable(new RoundRectShape(
					new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, new RectF(
							1 * game.screenLayout.screenScale, 0.5f * game.screenLayout.screenScale,
							1 * game.screenLayout.screenScale, 0.5f * game.screenLayout.screenScale), null));
			square.getPaint().setColor(Color.rgb(255, 255, 0));
			GameController.setViewBackground(layout, square);
			RelativeLayout rankTextFrame = new RelativeLayout(context);
			rankTextFrame.setId(1);
			TextView rankText = new TextView(context);
			rankText.setId(5);
			rankText.setTypeface(game.screenLayout.defaultTypeface);
			// A negative top padding lifts the rank text by 3 times scale.
			rankText.setPadding(0, (int) (-3 * game.screenLayout.screenScale), 0, 0);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rankTextFrame.addView(rankText, layoutParams);
			RelativeLayout.LayoutParams layoutParams2;
			if(game.main.isLandscape)
				layoutParams2 = new RelativeLayout.LayoutParams(
						(int) (45 * game.screenLayout.screenScale),
						(int) (24 * game.screenLayout.screenScale));
			else
				layoutParams2 = new RelativeLayout.LayoutParams(
						(int) (40 * game.screenLayout.screenScale),
						(int) (42 * game.screenLayout.screenScale));
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			// Insets of 0.01 on three sides and 1 times scale on the right leave a yellow divider
			// along the right edge of the rank frame.
			ShapeDrawable rankBack = new ShapeDrawable(new RoundRectShape(
					new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, new RectF(
							0.01f, 0.01f, 1 * game.screenLayout.screenScale, 0.01f), null));
			rankBack.getPaint().setColor(Color.rgb(255, 255, 0));
			rankBack.setPadding(0, 0, 0, 0);
			GameController.setViewBackground(rankTextFrame,
					rankBack);
			layout.addView(rankTextFrame, layoutParams2);
			
			TextView scoreNameText = new TextView(context);
			scoreNameText.setId(2);
			scoreNameText.setTypeface(game.screenLayout.defaultTypeface);
			if(game.main.isLandscape)
				scoreNameText
						.setPadding(0, 0, 0, 0);
			else
				scoreNameText
						.setPadding((int) (0 * game.screenLayout.screenScale), (int) (0 * game.screenLayout.screenScale), 0, 0);
			RelativeLayout.LayoutParams scoreNameLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if(game.main.isLandscape) {
				scoreNameLayoutParams
						.addRule(RelativeLayout.CENTER_VERTICAL);
				scoreNameLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
			}
			else
				scoreNameLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
			layout.addView(scoreNameText, scoreNameLayoutParams);

			TextView scoreText = new TextView(context);
			scoreText.setId(3);
			scoreText.setTypeface(game.screenLayout.defaultTypeface);
			scoreText.setTextColor(Color.rgb(255, 255, 0));
			if(game.main.isLandscape)
				scoreText.setPadding((int) (12 * game.screenLayout.screenScale),
						(int) (-2 * game.screenLayout.screenScale), 0, 0);
			else
				scoreText.setPadding(0, (int) (15 * game.screenLayout.screenScale), 0, 0);
			// The score sits left of the unit, which is aligned right and on the score's baseline,
			// so the score reads right-aligned just before the unit.
			RelativeLayout.LayoutParams scoreLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if(game.main.isLandscape) {
				scoreLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				scoreLayoutParams.addRule(RelativeLayout.LEFT_OF, 4);
			}
			else
				scoreLayoutParams.addRule(RelativeLayout.LEFT_OF, 4);
			layout.addView(scoreText, scoreLayoutParams);

			TextView scoreUnitText = new TextView(context);
			scoreUnitText.setId(4);
			scoreUnitText.setTypeface(game.screenLayout.defaultTypeface);
			// GameController.isJapanese chooses between the two configured unit strings, and two
			// spaces are added after the unit.
			scoreUnitText.setText((GameController.isJapanese==true)?game.config.scoreUnitJa+"  ":game.config.scoreUnitEn+"  ");
			scoreUnitText.setTextColor(Color.rgb(255, 255, 0));
			RelativeLayout.LayoutParams unitLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			unitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			unitLayoutParams.addRule(RelativeLayout.ALIGN_BASELINE, 3);
			layout.addView(scoreUnitText, unitLayoutParams);
			layout.setId(8);
			rowLayout.addView(layout);
			// Horizontal padding is 40 times scale in landscape and 28 times scale in portrait,
			// with none above or below.
			if(game.main.isLandscape)
				rowLayout.setPadding((int) (40 * game.screenLayout.screenScale), 0, (int) (40 * game.screenLayout.screenScale), 0);
			else rowLayout.setPadding((int) (28 * game.screenLayout.screenScale), 0, (int) (28 * game.screenLayout.screenScale), 0);
			convertView = rowLayout;
		}
		else rowLayout = (FrameLayout) convertView;
		rowLayout.setBackgroundColor(Color.TRANSPARENT);
		// Rows that reach here are expected to have an entry, because rowType 0 and positive
		// rowTypes have already returned.
		final int rank = game.scoreRows[section][position].entry.rank;
		((TextView)rowLayout.findViewById(5)).setText(rank + "");
		((TextView)rowLayout.findViewById(3)).setText(game.scoreRows[section][position].entry.value + "");
		// Ids 2, 3, 4 and 5 take textSizes[1][0], [1], [2] and [3] in turn, each times scale, and
		// the sizes are set again on every recycled row.
		for(int i = 2; i <= 5; i++) ((TextView)rowLayout.findViewById(i)).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, textSizes[1][i-2] * game.screenLayout.screenScale);
		// shrink the rank text until it fits its frame
		if(rank > 100) {
			// Each pass sets the size and then decrements it, so the size applied ends up one
			// below the first size that fits: from 30, a fit at 28 applies 27.
			TextView rT = (TextView)rowLayout.findViewById(5);
			final int width = (int) (((RelativeLayout)rowLayout.findViewById(1)) .getWidth()
					- 5 * game.screenLayout.screenScale);
			float ts = rT.getTextSize() + 1;
			Paint p = new Paint();
			p.setTypeface(game.screenLayout.defaultTypeface);
			do {
				p.setTextSize(ts--);
				Logger.log("measureText", width, p.measureText(rT.getText().toString()),
						ts, 22 * game.screenLayout.screenScale);
				// Before layout getWidth is 0, so width is negative; one pass then leaves ts at
				// the starting size and nothing shrinks.
				if(width < 0 || ts < 5) break;
			} while(width < p.measureText(rT.getText().toString()));
			rT.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		}
		// The row whose rank equals the player's rank in this section is highlighted, and its name
		// comes from game.main.playerName.
		if(game.playerRanks[section] == rank) {
			rowLayout.getChildAt(0).setBackgroundColor(Color.argb(30, 255, 255, 0));
			((TextView)rowLayout.findViewById(5)).setTextColor(Color.rgb(255, 255, 255));
			((TextView)rowLayout.findViewById(2)).setTextColor(Color.rgb(255, 255, 255));
			((TextView)rowLayout.findViewById(2)).setText("  " + game.main.playerName
					+ ((GameController.isJapanese==true)?"(あなた)":"(you)"));
		}
		else {
			// Recycled views may still carry the highlight, so every non-player row resets its
			// background and rank color.
			rowLayout.getChildAt(0).setBackgroundColor(Color.argb(150, 0, 0, 0));
			((TextView)rowLayout.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
			((TextView)rowLayout.findViewById(2)).setTextColor(Color.rgb(255, 255, 255));
			((TextView)rowLayout.findViewById(2)).setText("  " + game.scoreRows[section][position].entry.name);
		}
		// Rank -1 rows show two images and blank every text; the unit is hidden with a fully
		// transparent color rather than being cleared.
		if(rank == -1) {
			for(int i = 0; i < 2; i++) {
				// The images take ids 6 and 7, a recycled rank -1 row keeps its own, and a recycled
				// row with a real rank removes them below.
				if(rowLayout.findViewById(6+i) != null) continue;
				ImageView lD = new ImageView(game.main.activity);
				lD.setId(6+i);
				// The drawable is looked up by its name at runtime in this app's package.
				lD.setImageResource(context.getResources().
						getIdentifier("ad_point", "drawable", context.getPackageName()));
				lD.setLayoutParams(
						new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								((RelativeLayout)rowLayout.findViewById(1)).getHeight()));
				lD.setScaleType(ImageView.ScaleType.MATRIX);
				Matrix mX = new Matrix();
				// Halves the image, scaled by screenLayout.screenScale over density.
				mX.preScale(0.5f * game.main.screenLayout.screenScale / game.main.density,
						0.5f * game.main.screenLayout.screenScale / game.main.density);
				lD.setImageMatrix(mX);
				// The first image is padded to the centre of the rank frame. The second is padded
				// left by the layout width minus the rank frame width: 600 minus 80 gives 520.
				if(i == 0) lD.setPadding((int) (((RelativeLayout)rowLayout.findViewById(1)).getWidth()/2
						- 1.5f * game.screenLayout.screenScale), (int) (((RelativeLayout)rowLayout.findViewById(1)).getHeight()/2
						- 7 * game.screenLayout.screenScale), 0, 0);
				else lD.setPadding(((RelativeLayout)rowLayout.findViewById(8)).getWidth()
						- ((RelativeLayout)rowLayout.findViewById(1)).getWidth(), (int) (((RelativeLayout)rowLayout.findViewById(1)).getHeight()/2
						- 7 * game.screenLayout.screenScale), 0, 0);
				rowLayout.addView(lD);
			}
			((TextView)rowLayout.findViewById(2)).setText("");
			((TextView)rowLayout.findViewById(3)).setText("");
			((TextView)rowLayout.findViewById(4)).setTextColor(Color.argb(0, 255, 255, 0));
			((TextView)rowLayout.findViewById(5)).setText("");
		}
		else {
			((TextView)rowLayout.findViewById(4)).setTextColor(Color.argb(255, 255, 255, 0));
			// Ids 6 and 7 are always added together above, so checking 6 is enough before removing
			// both.
			ImageView lD = (ImageView)rowLayout.findViewById(6);
			if(lD != null) {
				rowLayout.removeView(lD);
				rowLayout.removeView((ImageView)rowLayout.findViewById(7));
			}
		}
		// The top is the previous row's top plus its height; a top of 50 and a height of 42 give
		// 92.
		game.scoreRows[section][position].top = game.scoreRows[section][position - 1].top
				+ game.scoreRows[section][position - 1].height;
		// Both branches of each rank test give the same value: 24 in landscape and 42 in portrait,
		// the unscaled row heights used at build time.
		if(game.main.isLandscape) {
			if(rank > 10)
				game.scoreRows[section][position].height = 24;
			else
				game.scoreRows[section][position].height = 24;
		}
		else {
			if(rank > 5)
				game.scoreRows[section][position].height = 42;
			else
				game.scoreRows[section][position].height = 42;
		}
		return convertView;
	}

	/**
	 * No row can be selected or clicked.
	 */
	public boolean isEnabled(int position) {
		return false;
	}
}
