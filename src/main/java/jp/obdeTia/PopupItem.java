/*
 * Holds a dialog with up to three buttons: its title, body text, labels and the per-button layout
 * and input state that the drawing code reads. The constructor stores the labels and calls
 * computeButtonLayout. That method sets the button count and widths from which labels are
 * non-null. Subclasses override the three button handlers, which do nothing here.
 */
package jp.obdeTia;

public abstract class PopupItem extends ListNode {
	public String[] buttonLabels = new String[3];
	
	public String title;
	public String linkUrl;
	public boolean selected = false;
	public int[] buttonWidths = new int[3];
	public int pressedIndex = 0;
	public int selectedIndex = -1;
	public int hoverIndex = -1;
	public int gapX = 0;
	public int gapY = 0;
	public int lastButton = 0;
	public int alpha = 125;
	public int focusIndex = -1;
	public float[] buttonX = new float[3];
	public float[] buttonY = new float[3];
	public float[] buttonScale = new float[3];
	public float scale = 1.0f;
	public float textSize = 0.0f;
	public ListHead layout = new ListHead();

	public PopupItem(String title, String linkUrl,
			String label0, String label1, String label2) {
		this.title = title;
		this.linkUrl = linkUrl;
		buttonLabels[0] = label0;
		buttonLabels[1] = label1;
		buttonLabels[2] = label2;
		computeButtonLayout();
	}

	public void onFirstButton() {
	}

	public void onSecondButton() {
	}

	public void onThirdButton() {
	}

	/**
	 * The count is 3 when the third label is set, 1 when the second and third are null, else 2.
	 * Each width is 7 minus the count, so 6, 5 or 4, and a three-button dialog in portrait gets 4.
	 * The game size is read only when this method runs.
	 */
	void computeButtonLayout() {
		int buttonCount = 2;
		lastButton = -1;
		textSize = 3.5f;
		if (buttonLabels[2] != null) {
			buttonCount = 3;
		} else if (buttonLabels[1] == null) {
			buttonCount = 1;
		}
		for (int index = 0; index < 3; index++) {
			buttonWidths[index] = 7 - buttonCount;
			if (GameController.gameWidth < GameController.gameHeight
					&& buttonCount == 3) {
				buttonWidths[index] = 4;
			}
		}
	}
}
