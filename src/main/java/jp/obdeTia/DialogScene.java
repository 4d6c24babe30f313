/*
 * Draws the front popup dialog each frame and turns touches into presses on its rows and buttons.
 * Popups sit in the circular list layout.dialogHolder, and head.prev is the one shown; its
 * pressedIndex counts frames since opening and its selectedIndex counts frames since closing, and
 * both counters drive getProgress and getZoom. onTouch only records points and flags, and
 * updateAndDraw uses them on the next update, so all hit tests run in the frame loop. bind must
 * run before either, because every helper field comes from the controller. A popup's first frame
 * can place side icons and hide banners, and emptying the list refreshes banners.
 */
package jp.obdeTia;

import android.view.MotionEvent;

import java.util.ArrayList;

// ダイアログ画面クラス
public class DialogScene
{
	private TextRenderer renderer;
	private CommonHelper layout;
	private Geometry hitTester;
	private AppInfo uiState;
	private GameController game;
	/**
	 * Point of the latest recorded down, hit-tested against rows and buttons in the next update;
	 * moved to -1000 once a row takes the tap.
	 */
	GamePoint touchPoint = new GamePoint(0.0F, 0.0F);
	/**
	 * Follows the held pointer; ACTION_UP sets it to 0,0, which updateAndDraw reads as release of
	 * the focused button.
	 */
	GamePoint dragPoint = new GamePoint(0.0F, 0.0F);
	/**
	 * Set only when a down's point is recorded, so the rows and buttons are tested for that down
	 * alone.
	 */
	boolean touchActive = false;
	/**
	 * Set on a down over a dialog and cleared only when the list empties or a down lands during a
	 * close; it gates MOVE and UP handling.
	 */
	boolean touchHeld = false;
	/**
	 * Id from placeIconsOnUiThread for the side icons; 0 means none are placed, so the next
	 * opening dialog places them again.
	 */
	public int animationId = 0;
	
	/**
	 * Draws one entry of layout.buttonRects, whose first four values give the texture region's x,
	 * y, width and height.
	 */
	private void drawSprite(int sprite, float x, float y, float width, float height)
	{
		renderer.drawTextureRegion(uiState.texture, x, y, width, height, layout.buttonRects[sprite][0], layout.buttonRects[sprite][1], layout.buttonRects[sprite][2], layout.buttonRects[sprite][3]);
	}
	
	/**
	 * Runs when the only popup starts closing: passes outward offsets of 100 for the four icons,
	 * with animationId and 10, to positionIcons, then clears the id.
	 */
	private void cancelAnimation()
	{
		if (animationId > 0)
		{
			float offsets[][] = {
				{
					-100F, 0.0F
				}, {
					-100F, 0.0F
				}, {
					100F, 0.0F
				}, {
					100F, 0.0F
				}
			};
			game.adsManager.positionIcons(offsets, animationId, 10);
			animationId = 0;
		}
	}
	
	/**
	 * Per-frame work for the front popup: builds the text lines and layout, runs the opening setup
	 * on its first frame, handles row and button hits, draws buttons, frame and text, then
	 * advances counters and removes finished popups. Nothing runs while the list is empty or
	 * uiState.locked is set.
	 */
	private void updateAndDraw()
	{
		PopupItem first = (PopupItem)layout.dialogHolder.head;
		if (first != null && !uiState.locked)
		{
			// The list is circular, so head.prev is the last popup added, the one drawn on top.
			PopupItem popup = (PopupItem)first.prev;
			renderer.setScale(0.0F, 0.0F, 100F, 100F);
			renderer.setOffset(0.0F, 0.0F);
			renderer.textSize = 16;
			float progress = getProgress();
			// A popup with selected set keeps its full backdrop alpha instead of fading it with
			// progress.
			if (popup.selected)
			{
				renderer.setColor(0.0F, 0.0F, 0.0F, popup.alpha);
			} else
			{
				renderer.setColor(0.0F, 0.0F, 0.0F, progress * popup.alpha);
			}
			renderer.drawFilledRect(-GameController.marginX, -GameController.marginY, GameController.viewportWidth, GameController.viewportHeight);
			renderer.setColor(255F, 255F, 255F, 255F);
			// Lines are the title lines, then the linkUrl lines, then one line per
			// DismissiblePopup item; each line takes 20 units of height.
			ArrayList lines = new ArrayList();
			int titleLines = 0;
			int linkGap = 0;
			if (popup.title != null)
			{
				// The limit of -1 keeps trailing empty parts, so a title that ends in a newline
				// still reserves a blank line.
				String titleParts[] = popup.title.split("\n", -1);
				for (int k = 0; k < titleParts.length; k++)
				{
					lines.add(titleParts[k]);
				}
				
				titleLines = titleParts.length;
				if (popup.linkUrl != null)
				{
					// extra space between the title and the following text
					linkGap = 3 + 4;
				}
			}
			if (popup.linkUrl != null)
			{
				String linkParts[] = popup.linkUrl.split("\n", -1);
				for (int k = 0; k < linkParts.length; k++)
				{
					lines.add(linkParts[k]);
				}
			}
			// Index of the first item row, used to map tapped rows back to items.
			int firstItemLine = lines.size();
			DismissiblePopup dismissible = (DismissiblePopup)popup.layout.head;
			// Walks the circular item list once, stopping when next wraps back to head.
			while (dismissible != null) 
			{
				lines.add(dismissible.linkUrl);
				if (dismissible.next == popup.layout.head)
				{
					dismissible = null;
				} else
				{
					dismissible = (DismissiblePopup)dismissible.next;
				}
			}
			// Half the top cap height, plus 20 per line and linkGap, plus half the bottom cap
			// height; buttonRects sizes are halved when drawn. Caps of 40 and 40 with 3 lines and
			// linkGap 7 give 20 + 67 + 20 = 107.
			float textBlockHeight = (float)(layout.buttonRects[0][3] / 2 + (lines.size() * 20 + linkGap) + layout.buttonRects[1][3] / 2);
			// Adds lastButton, the space between text and buttons, and half the height of the
			// first button's sprite.
			float dialogHeight = popup.lastButton + (float)(layout.buttonRects[popup.buttonWidths[0]][3] / 2) + textBlockHeight;
			// Centres the dialog vertically in gameHeight, then shifts it by gapX.
			float dialogTop = popup.gapX + (GameController.gameHeight - dialogHeight) / 2.0F;
			if (game.hudOverlay.isShow())
			{
				layout.hideNewAppIcon();
			}
			
			if (popup.selectedIndex < 0)
			{
				// First frame of a newly opened popup: sets up the icons, ads and button positions
				// once.
				if (popup.pressedIndex == 0)
				{
					if (animationId == 0)
					{
						// Four 70 by 70 slots, two on the left edge and two on the right, 30 above
						// and 30 below the vertical centre.
						float rects[][] = {
							{
								-GameController.marginX, GameController.gameHeight / 2 - 30 - 70, 70F, 70F
							}, {
								-GameController.marginX, GameController.gameHeight / 2 + 30, 70F, 70F
							}, {
								GameController.marginX + GameController.gameWidth - 70F, GameController.gameHeight / 2 - 30 - 70, 70F, 70F
							}, {
								GameController.marginX + GameController.gameWidth - 70F, GameController.gameHeight / 2 + 30, 70F, 70F
							}
						};
						float offsets[][] = {
							{
								-90F, 0.0F
							}, {
								-90F, 0.0F
							}, {
								90F, 0.0F
							}, {
								90F, 0.0F
							}
						};
						animationId = game.adsManager.placeIconsOnUiThread(rects, offsets, 4, 10);
					}
					game.adsManager.hideAllBanners();
					game.adsManager.openAdInfo();
					popup.focusIndex = -1;
					// Drops any tap left over from before this popup opened.
					touchPoint = GameController.newGamePoint(0.0F, 0.0F);
					int buttonCount = 0;
					float buttonsWidth = 0.0F;
					// Sums the half widths of buttons that have labels; a null label marks an
					// unused slot.
					for (int b = 0; b < 3; b++)
					{
						if (popup.buttonLabels[b] == null)
						{
							continue;
						}
						buttonCount++;
						buttonsWidth += layout.buttonRects[popup.buttonWidths[b]][2] / 2;
					}

					// Spacing is the frame width left over by the buttons, cut down for 2 or 3
					// buttons. A frame of 400 with two 200-wide buttons gives buttonsWidth 200 and
					// spacing 200 / 6 = 33.
					int spacing = 0;
					if (buttonsWidth < (float)layout.buttonRects[0][2])
					{
						spacing = (int)((float)layout.buttonRects[0][2] - buttonsWidth);
					}
					if (buttonCount == 2)
					{
						spacing /= 6;
					}
					if (buttonCount == 3)
					{
						spacing /= 2;
					}
					// Buttons sit side by side and centred, then the first moves left and the last
					// moves right by spacing; in the example, button 0 lands at gameWidth/2 - 133
					// and button 1 at gameWidth/2 + 33.
					float buttonX = GameController.gameWidth / 2 - buttonsWidth / 2.0F;
					for (int b = 0; b < 3; b++)
					{
						if (popup.buttonLabels[b] == null)
						{
							continue;
						}
						popup.buttonX[b] = buttonX;
						// All buttons share one row below the text block.
						popup.buttonY[b] = dialogTop + textBlockHeight + popup.lastButton;
						buttonX += (float)(layout.buttonRects[popup.buttonWidths[b]][2] / 2);
						if (buttonCount != 1 && b == 0)
						{
							popup.buttonX[b] -= spacing;
						}
						if (buttonCount == 2 && b == 1 || buttonCount == 3 && b == 2)
						{
							popup.buttonX[b] += spacing;
						}
					}

				}
				// hoverIndex counts frames since a button took focus; -1 stops the count.
				if (popup.hoverIndex >= 0)
				{
					popup.hoverIndex++;
				}
				if (popup.focusIndex < 0 && touchActive)
				{
					// Row position uses the same formula as the text drawing below, and the hit
					// box is 40 tall across the frame width, starting 10 above the row.
					int row = firstItemLine;
					for (DismissiblePopup item = (DismissiblePopup)popup.layout.head; item != null;)
					{
						float rowY = textBlockHeight / 2.0F + dialogTop + popup.gapY + row * 20 - ((lines.size() - 1) * 20 + linkGap) / 2 - 10F + (row >= titleLines ? linkGap : 0);
						if (hitTester.rectContains(touchPoint.x, touchPoint.y, GameController.gameWidth / 2 - layout.buttonRects[0][2] / 2, rowY - 10F, layout.buttonRects[0][2], 40F))
						{
							item.dismiss();
							// After dismiss, a row not marked dismissed plays the click and moves
							// the shared touch point off screen, so the button test below cannot
							// fire on the same tap.
							if (!item.dismissed)
							{
								game.soundManager.play(uiState.clickSound);
								GamePoint point = touchPoint;
								touchPoint.y = -1000F;
								point.x = -1000F;
							}
						}
						row++;
						if (item.next == popup.layout.head)
						{
							item = null;
						} else
						{
							item = (DismissiblePopup)item.next;
						}
					}

				}
				// A focused button whose touch is no longer held while dragPoint is still set
				// loses focus, and the tap is dropped.
				if (!touchHeld && popup.focusIndex >= 0 && (dragPoint.x > 0.0F || dragPoint.y > 0.0F))
				{
					popup.focusIndex = -1;
					touchActive = false;
				}
				if (popup.focusIndex < 0 && touchActive)
				{
					// A down inside a button focuses it and seeds dragPoint; the press fires only
					// on release.
					for (int b = 0; b < 3; b++)
					{
						if (popup.buttonLabels[b] == null)
						{
							continue;
						}
						if (hitTester.rectContains(touchPoint.x, touchPoint.y, popup.buttonX[b], popup.buttonY[b], layout.buttonRects[popup.buttonWidths[b]][2] / 2, layout.buttonRects[popup.buttonWidths[b]][3] / 2))
						{
							popup.focusIndex = b;
							popup.hoverIndex = 0;
							dragPoint.x = touchPoint.x;
							dragPoint.y = touchPoint.y;
						}
					}

				} else
				if (popup.focusIndex >= 0 && dragPoint.x > 0.0F && dragPoint.y > 0.0F)
				{
					// Dragging more than 50 units outside the focused button drops its focus
					// without firing.
					if (!hitTester.rectContains(dragPoint.x, dragPoint.y, popup.buttonX[popup.focusIndex] - 50F, popup.buttonY[popup.focusIndex] - 50F, 50 + layout.buttonRects[popup.buttonWidths[popup.focusIndex]][2] / 2 + 50, 50 + layout.buttonRects[popup.buttonWidths[popup.focusIndex]][3] / 2 + 50))
					{
						popup.focusIndex = -1;
						popup.hoverIndex = -1;
					}
				} else
				if (popup.focusIndex >= 0 && dragPoint.x <= 0.0F && dragPoint.y <= 0.0F)
				{
					// Both dragPoint values at zero or below mean ACTION_UP cleared them, so the
					// focused button fires.
					game.soundManager.play(uiState.clickSound);
					if (popup.focusIndex == 0)
					{
						popup.onFirstButton();
					}
					if (popup.focusIndex == 1)
					{
						popup.onSecondButton();
					}
					if (popup.focusIndex == 2)
					{
						popup.onThirdButton();
					}
					// If this popup is still in front after its callback, or the list is empty, it
					// starts closing at selectedIndex 0; if the callback pushed another popup,
					// this one is removed at once and the frame ends with renderer defaults
					// restored.
					if (layout.dialogHolder.head == null || popup == ((PopupItem)layout.dialogHolder.head).prev)
					{
						popup.selectedIndex = 0;
					} else
					{
						GameController.clearNodes(popup.layout);
						GameController.removeNode(popup, layout.dialogHolder);
						renderer.setScale(0.0F, 0.0F, 100F, 100F);
						renderer.setOffset(0.0F, 0.0F);
						renderer.textSize = 20;
						return;
					}
				}
			}
			// outline offsets; the last entry draws the text itself
			int shadowOffsets[][] = new int[9][];
			shadowOffsets[0] = (new int[] {
				-1, -1
			});
			shadowOffsets[1] = (new int[] {
				-1, 1
			});
			shadowOffsets[2] = (new int[] {
				1, -1
			});
			shadowOffsets[3] = (new int[] {
				1, 1
			});
			shadowOffsets[4] = (new int[] {
				1, 0
			});
			shadowOffsets[5] = (new int[] {
				0, 1
			});
			shadowOffsets[6] = (new int[] {
				-1, 0
			});
			shadowOffsets[7] = (new int[] {
				0, -1
			});
			shadowOffsets[8] = (new int[] {
				0, 0
			});
			// getZoom moves popup.scale, so it is called once per frame for both axes.
			float zoom = getZoom();
			renderer.setScale(GameController.gameWidth / 2, GameController.gameHeight / 2, zoom, zoom);
			// Buttons are drawn from the last slot to the first.
			for (int b = 2; b >= 0; b--)
			{
				if (popup.buttonLabels[b] == null)
				{
					continue;
				}
				int sprite = popup.buttonWidths[b];
				float x = popup.buttonX[b];
				float y = popup.buttonY[b];
				renderer.setRenderMode(5);
				// A focused button draws its normal sprite dimmed to 100 and then its pressed
				// sprite, at index 3 + sprite, over it.
				if (popup.focusIndex == b)
				{
					renderer.setColor(100F * progress, 100F * progress, 100F * progress, 100F * progress);
					drawSprite(sprite, x, y, layout.buttonRects[sprite][2] / 2, layout.buttonRects[sprite][3] / 2);
					renderer.setColor(255F * progress, 255F * progress, 255F * progress, 255F * progress);
					drawSprite(3 + sprite, x, y, layout.buttonRects[sprite][2] / 2, layout.buttonRects[sprite][3] / 2);
				} else
				{
					renderer.setColor(255F * progress, 255F * progress, 255F * progress, 255F * progress);
					drawSprite(sprite, x, y, layout.buttonRects[sprite][2] / 2, layout.buttonRects[sprite][3] / 2);
				}
				renderer.setRenderMode(0);
				if (!popup.buttonLabels[b].equals(""))
				{
					float labelWidth = renderer.getTextWidth(popup.buttonLabels[b], null);
					float fit = 1.0F;
					// Labels wider than the drawn sprite width minus its padding,
					// buttonRects[sprite][4], are squeezed horizontally: a 150-wide label with 120
					// of room gets fit 0.8.
					if (labelWidth > (float)(layout.buttonRects[sprite][2] / 2 - layout.buttonRects[sprite][4]))
					{
						fit = (float)(layout.buttonRects[sprite][2] / 2 - layout.buttonRects[sprite][4]) / labelWidth;
					}
					float labelHeight = renderer.getTextHeight(popup.buttonLabels[b], null);
					Texture texture = renderer.cachedTextures[renderer.getCacheIndex(popup.buttonLabels[b], null)];
					for (int s = 0; s < shadowOffsets.length; s++)
					{
						if (s == shadowOffsets.length - 1)
						{
							if (popup.focusIndex == b)
							{
								renderer.setColor(255F, 255F, 255F, 100F * progress);
							} else
							{
								renderer.setColor(255F, 255F, 255F, 255F * progress);
							}
						} else
						{
							// Outline alpha follows progress to the fifth power, so at progress
							// 0.5 it is about 8 of 255 and the outline fades well before the text
							// does.
							float shadowAlpha = 255F * progress * progress * progress * progress * progress;
							renderer.setColor(0.0F, 0.0F, 0.0F, shadowAlpha);
						}
						// Centres the label on the button using its squeezed width and lifts it 3
						// units, with popup.textSize shifting it down.
						renderer.drawTextureRegion(texture, layout.buttonRects[sprite][2] / 2 / 2 + x - (labelWidth * fit) / 2.0F + (float)shadowOffsets[s][0], (y - 1.0F + (float)popup.textSize + (float)(layout.buttonRects[sprite][3] / 2 / 2) - labelHeight / 2.0F) + (float)shadowOffsets[s][1] - 3F, (float)texture.getWidth() * fit, texture.getHeight(), 0.0F, 0.0F, texture.getWidth(), texture.getHeight());
					}

				}
			}

			renderer.setRenderMode(5);
			renderer.setColor(255F * progress, 255F * progress, 255F * progress, 255F * progress);
			// Each frame piece is drawn twice, once as is and once mirrored with a negative width,
			// so the right half reuses the left half's image.
			drawSprite(0, (float)(GameController.gameWidth / 2 - layout.buttonRects[0][2] / 2), dialogTop, (float)(layout.buttonRects[0][2] / 2), (float)(layout.buttonRects[0][3] / 2));
			drawSprite(0, (float)(GameController.gameWidth / 2 + layout.buttonRects[0][2] / 2), dialogTop, (float)(-layout.buttonRects[0][2] / 2), (float)(layout.buttonRects[0][3] / 2));
			float bodyTop = dialogTop + (float)(layout.buttonRects[0][3] / 2);
			// The body sprite is stretched to the text height, 20 per line plus linkGap.
			drawSprite(2, (float)(GameController.gameWidth / 2 - layout.buttonRects[2][2] / 2), bodyTop, (float)(layout.buttonRects[2][2] / 2), (float)(lines.size() * 20 + linkGap));
			drawSprite(2, (float)(GameController.gameWidth / 2 + layout.buttonRects[2][2] / 2), bodyTop, (float)(-layout.buttonRects[2][2] / 2), (float)(lines.size() * 20 + linkGap));
			float bodyBottom = bodyTop + (float)(lines.size() * 20 + linkGap);
			drawSprite(1, (float)(GameController.gameWidth / 2 - layout.buttonRects[1][2] / 2), bodyBottom, (float)(layout.buttonRects[1][2] / 2), (float)(layout.buttonRects[1][3] / 2));
			drawSprite(1, (float)(GameController.gameWidth / 2 + layout.buttonRects[1][2] / 2), bodyBottom, (float)(-layout.buttonRects[1][2] / 2), (float)(layout.buttonRects[1][3] / 2));
			renderer.setRenderMode(0);
			for (int line = 0; line < lines.size(); line++)
			{
				if (((String) (lines.get(line))).equals(""))
				{
					continue;
				}
				if (popup.title != null && line < titleLines)
				{
					renderer.textSize = 20;
				} else
				{
					renderer.textSize = 16;
				}
				float lineWidth = renderer.getTextWidth((String)lines.get(line), null);
				float lineFit = 1.0F;
				// Lines are fitted to the full frame width, half width times two, minus the frame
				// padding; the integer halving drops an odd unit.
				if (lineWidth > (float)(layout.buttonRects[0][2] / 2 * 2 - layout.buttonRects[0][4]))
				{
					lineFit = (float)(layout.buttonRects[0][2] / 2 * 2 - layout.buttonRects[0][4]) / lineWidth;
				}
				Texture lineTexture = renderer.cachedTextures[renderer.getCacheIndex((String)lines.get(line), null)];
				float lineHeight = lineTexture.size.height;
				for (int s = 0; s < shadowOffsets.length; s++)
				{
					if (s == shadowOffsets.length - 1)
					{
						renderer.setColor(255F, 255F, 255F, 255F * progress);
					} else
					{
						float shadowAlpha = 255F * progress * progress * progress * progress * progress;
						renderer.setColor(0.0F, 0.0F, 0.0F, shadowAlpha);
					}
					float lineX = (float)(GameController.gameWidth / 2) - (lineWidth * lineFit) / 2.0F + (float)shadowOffsets[s][0];
					// Centres the block of lines: with 3 lines and linkGap 7 the integer (2 * 20 +
					// 7) / 2 = 23 is taken off, and lines after the title move down by linkGap.
					float lineY = textBlockHeight / 2.0F + dialogTop + popup.gapY + line * 20 - ((lines.size() - 1) * 20 + linkGap) / 2 - lineHeight / 2.0F;
					float titleOffset;
					if (line >= titleLines)
					{
						titleOffset = linkGap;
					} else
					{
						titleOffset = 0.0F;
					}
					renderer.drawTextureRegion(lineTexture, lineX, titleOffset + ((float)shadowOffsets[s][1] + lineY) - 3F, lineTexture.getWidth() * lineFit, lineTexture.getHeight(), 0.0F, 0.0F, lineTexture.getWidth(), lineTexture.getHeight());
				}

			}

			game.engineBridge.applyProgress(progress);
			// Advances the open counter that drives getProgress, getZoom and the first-frame
			// setup; the early return above skips it.
			popup.pressedIndex++;
			// Restores renderer defaults for whatever draws after the dialog.
			renderer.setScale(0.0F, 0.0F, 100F, 100F);
			renderer.setOffset(0.0F, 0.0F);
			renderer.textSize = 20;
			PopupItem popupNode = (PopupItem)layout.dialogHolder.head;
			while (popupNode != null) 
			{
				// Every closing popup advances its close counter, not just the front one.
				if (popupNode.selectedIndex >= 0)
				{
					popupNode.selectedIndex++;
				}
				// When the only popup starts its close, the side icons are withdrawn.
				if (popupNode.selectedIndex == 1 && GameController.countNodes(layout.dialogHolder) == 1)
				{
					cancelAnimation();
				}
				if (popupNode.next == layout.dialogHolder.head)
				{
					popupNode = null;
				} else
				{
					popupNode = (PopupItem)popupNode.next;
				}
			}

			PopupItem expiredNode = (PopupItem)layout.dialogHolder.head;
			while (expiredNode != null) 
			{
				// A popup 6 frames into its close is removed; the loop stops after one removal
				// because the list has just changed.
				if (expiredNode.selectedIndex >= 6)
				{
					GameController.clearNodes(expiredNode.layout);
					GameController.removeNode(expiredNode, layout.dialogHolder);
					break;
				}
				if (expiredNode.next == layout.dialogHolder.head)
				{
					expiredNode = null;
				} else
				{
					expiredNode = (PopupItem)expiredNode.next;
				}
			}

			// Once no popup is left, the held flag is cleared so the next dialog does not inherit
			// a stale touch.
			if (layout.dialogHolder.head == null)
			{
				touchHeld = false;
				// Banners with a view are shown again, the others start a new round.
				game.adsManager.refreshBanners();
			}
		}
	}
	
	/**
	 * Must run before update or onTouch, because every helper used there comes from the controller
	 * given here.
	 */
	public void bind(GameController controller)
	{
		game = controller;
		uiState = controller.engineBridge;
		layout = controller.storageHelper;
		renderer = controller.screenLayout;
		hitTester = controller.geometry;
	}
	
	public void onTouch(TouchBatch batch)
	{
		int action = batch.action;
		// The pointer index is taken from the action's pointer bits, as MotionEvent packs them.
		int pointerIndex = (MotionEvent.ACTION_POINTER_ID_MASK & action) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		// Pointers at or beyond maxPointers are ignored.
		if (pointerIndex < game.config.maxPointers)
		{
			switch (action & MotionEvent.ACTION_MASK)
			{
			default:
				break;

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				if (layout.dialogHolder.head != null)
				{
					// A down while the head popup is more than 3 frames into its close is dropped
					// and clears both flags.
					if (layout.dialogHolder.head != null && ((PopupItem)layout.dialogHolder.head).selectedIndex > 3)
					{
						touchHeld = false;
						touchActive = false;
					} else
					if (layout.dialogHolder.head != null && ((PopupItem)((PopupItem)layout.dialogHolder.head).prev).pressedIndex < 7)
					{
						// During the front popup's first 7 frames the touch is held but no point
						// is recorded, so touchActive stays false and nothing is hit.
						touchHeld = true;
					} else
					{
						// Otherwise the down is stored in touchPoint and dragPoint for the next
						// update.
						GamePoint point = (GamePoint)batch.pointers.get(pointerIndex);
						dragPoint.x = touchPoint.x = point.x;
						dragPoint.y = touchPoint.y = point.y;
						touchHeld = true;
						touchActive = true;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if (touchHeld)
				{
					// The zeroed dragPoint is the release signal that updateAndDraw waits for.
					dragPoint.x = 0.0F;
					dragPoint.y = 0.0F;
				}
				batch.pointers.get(pointerIndex);
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchHeld)
				{
					// Keeps dragPoint on the pointer so updateAndDraw can cancel a drag that
					// leaves the focused button.
					GamePoint point = (GamePoint)batch.pointers.get(pointerIndex);
					dragPoint.x = point.x;
					dragPoint.y = point.y;
				}
				break;
			}
		}
	}
	
	public void update()
	{
		updateAndDraw();
		// Cleared after each frame so one down is hit-tested only once.
		touchActive = false;
	}
	
	// fade factor (0..1) of the front dialog while it opens or closes
	public float getProgress()
	{
		float limit = 6F;
		PopupItem first = (PopupItem)layout.dialogHolder.head;
		float progress;
		if (first == null)
		{
			progress = 0.0F;
		} else
		{
			PopupItem popup = (PopupItem)first.prev;
			// Opening fades in linearly over 6 frames: pressedIndex 3 gives 0.5, and 6 or more
			// gives 1.
			if (popup.selectedIndex < 0)
			{
				float frames = popup.pressedIndex;
				if (frames > limit)
				{
					frames = limit;
				}
				progress = 1.0F * (frames / limit);
			} else
			{
				float frames = popup.selectedIndex;
				if (frames > limit)
				{
					frames = limit;
				}
				// Closing eases out as 1 - (f/3 - f²/36): f = 0 gives 1, f = 3 gives 0.25 and f =
				// 6 gives 0.
				progress = 1.0F - (0.33333334F * frames - frames * (0.027777778F * frames));
			}
		}
		return progress;
	}
	
	// scale in percent of the front dialog for its pop-in and pop-out animation
	public float getZoom()
	{
		float zoom = 0.0F;
		PopupItem first = (PopupItem)layout.dialogHolder.head;
		if (first == null)
		{
			zoom = 0.0F;
		} else
		{
			PopupItem popup = (PopupItem)first.prev;
			float openFrames = popup.pressedIndex;
			float settleFrames = popup.pressedIndex;
			if (openFrames > 6F)
			{
				openFrames = 6F;
			}
			if (settleFrames > 12F)
			{
				settleFrames = 12F;
			}
			// Each call eases popup.scale 7% of the way toward 1, so a second call in one frame
			// would speed the animation.
			popup.scale += 0.07F * (1.0F - popup.scale);
			float curve;
			if (popup.selectedIndex < 0)
			{
				// The opening curve starts at 1.5 and settles to 1.0: the two eased terms peak at
				// 0.42 and 0.08 when openFrames reaches 6 and settleFrames reaches 12.
				curve = 1.5F - (0.84F * openFrames / 6F - 0.42F * openFrames * openFrames / 36F) - (0.16F * (settleFrames / 12F) - 0.08F * (settleFrames * settleFrames) / 144F);
			} else
			{
				// The closing curve shrinks from 1.0 to 0.8 at selectedIndex 6, since 1 - (0.4 -
				// 0.2) = 0.8.
				curve = 1.0F - (0.4F * (popup.selectedIndex / 6F) - 0.2F * popup.selectedIndex * popup.selectedIndex / 36F);
			}
			// After 12 open frames, scale and curve are ignored and zoom stays at exactly 100.
			if (popup.selectedIndex < 0 && popup.pressedIndex > 12)
			{
				zoom = 100F;
			} else
			{
				zoom = popup.scale * (100F * curve);
			}
		}
		return zoom;
	}
}
