/*
 * Callback contract for swipe list events. It covers rows opening, closing and moving, clicks on
 * the front and back views, dismissals, reaching the first or last item, and choice mode.
 * onChangeSwipeMode returns an int swipe mode for each position.
 */
package com.valsazo.qumeijie.widget.swipelistview;

public interface SwipeListViewListener {

	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	void onListChanged();

	void onMove(int position, float x);

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onDismiss(int[] reverseSortedPositions);

	void onFirstListItem();

	void onLastListItem();

	void onChoiceChanged(int position, boolean selected);

	void onChoiceEnded();

	void onChoiceStarted();

	int onChangeSwipeMode(int position);
}
