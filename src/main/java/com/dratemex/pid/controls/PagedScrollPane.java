/*
 * Pages sit in one row of an inner table that the pane scrolls horizontally only. layout stretches
 * every cell to the pane's width before the normal layout runs. act watches the scroll state, and
 * on the first frame after panning, dragging and flinging have all stopped, scrollToPage centres
 * the page nearest the scroll position.
 */
package com.dratemex.pid.controls;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A horizontal scroll pane of pages, each as wide as the pane; after a drag or fling it settles on
 * the nearest page.
 */
public class PagedScrollPane extends ScrollPane {
    public static final String TAG = PagedScrollPane.class.getName();
    private final Table content = new Table();
    /**
     * Set on any frame with a pan, drag or fling and cleared when settling starts, so each gesture
     * snaps once.
     */
    private boolean wasScrolling;

    public PagedScrollPane() {
        super(null);
        setActor(content);
        setScrollingDisabled(false, true);
    }

    public void addPage(Actor page) {
        content.add(page).expandY().fill();
    }

    public void setPageSpacing(float pageSpacing) {
        content.defaults().space(pageSpacing);
        // Defaults only reach later pages, so cells already added get the spacing too.
        for (Cell cell : content.getCells()) cell.space(pageSpacing);
        content.invalidate();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isPanning() || isDragging() || isFlinging()) {
            wasScrolling = true;
        } else if (wasScrolling) {
            wasScrolling = false;
            scrollToPage();
        }
    }

    /** Each page is as wide as the pane. */
    @Override
    public void layout() {
        for (Cell cell : content.getCells()) cell.width(getWidth());
        content.invalidate();
        super.layout();
    }

    private void scrollToPage() {
        float scrollX = getScrollX();
        // At either end the pane stays put, so the first and last pages are never pulled from the
        // edge.
        if (scrollX <= 0 || scrollX >= getMaxX()) return;
        float pageX = 0, pageWidth = 0;
        for (Actor page : content.getChildren()) {
            pageX = page.getX();
            pageWidth = page.getWidth();
            // The first page whose middle lies right of scrollX wins, else the last; e.g. 480-wide
            // pages at 0 and 480, scrollX 300: 300 < 240 fails, 300 < 720 picks page two.
            if (scrollX < pageX + pageWidth * 0.5f) break;
        }
        // Centres the page and clamps to the scroll range; with page and pane both 480 wide this
        // is pageX itself.
        setScrollX(MathUtils.clamp(pageX - (getWidth() - pageWidth) / 2, 0, getMaxX()));
    }
}
