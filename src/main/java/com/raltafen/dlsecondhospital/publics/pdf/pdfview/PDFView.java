/*
 * The view holds one open document at a time as a renderer and descriptor pair, plus a bitmap of
 * the current page rendered at the view's width. Configurator.load installs the listener, opens
 * the file and shows the first page; flings and width changes then go through showPage and
 * renderPage, while onDraw only scales the cached bitmap. Until a load succeeds the page count is
 * 0 and every page request does nothing.
 */
package com.raltafen.dlsecondhospital.publics.pdf.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.raltafen.dlsecondhospital.publics.pdf.pdfview.listener.OnPageChangeListener;
import com.raltafen.dlsecondhospital.publics.pdf.pdfview.util.NumberUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows one page of a PDF file at a time, rendered by Android's PdfRenderer to the view's width.
 * A horizontal fling turns to the next or previous page. Pages are numbered from 1 for callers.
 * Load with fromFile(file) or fromAsset(name), then defaultPage / onPageChange, then load().
 */
public class PDFView extends View {

    /**
     * Opened together by open and cleared together by close; both are null when no document is
     * loaded.
     */
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    /** Index of the shown page, from 0. */
    private int currentPage = 0;
    /**
     * Null before the first render and right after a new document opens, which makes showPage
     * render even when the page index is unchanged.
     */
    private Bitmap pageBitmap;
    private OnPageChangeListener onPageChangeListener;
    private final GestureDetector gestureDetector;
    private final Rect dst = new Rect();

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the following move and up events coming; without
                // it onFling would never fire on a view that is not clickable.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A negative X velocity means the finger moved left, so the next page is asked
                // for, e.g. index 3 from index 2; at either end showPage brings the request back
                // into range and skips the redraw.
                showPage(velocityX < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(null, assetName);
    }

    public class Configurator {
        private final File file;
        private final String assetName;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file, String assetName) {
            this.file = file;
            this.assetName = assetName;
        }

        /**
         * Page to open at, from 1.
         */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            // Installed before opening, so the first showPage already reports to it.
            PDFView.this.onPageChangeListener = onPageChangeListener;
            try {
                File source = file != null ? file : copyAsset(assetName);
                open(source);
                showPage(defaultPage - 1);
            } catch (IOException e) {
                // If the copy fails the old document stays open; if opening fails, close has
                // already run and no document stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * PdfRenderer needs a seekable file, so an asset is copied into the cache directory first.
     */
    private File copyAsset(String assetName) throws IOException {
        // Copied under the asset's own name, so each load overwrites the same cache file.
        File out = new File(getContext().getCacheDir(), assetName);
        InputStream in = getContext().getAssets().open(assetName);
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
        return out;
    }

    private void open(File file) throws IOException {
        close();
        // Clearing the bitmap defeats the same-page shortcut in showPage, so the new document is
        // drawn even if its first page index equals the old one.
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(descriptor);
    }

    private void close() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared even when closing throws, so getPageCount falls back to 0.
        renderer = null;
        descriptor = null;
    }

    public int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    /**
     * Renders the page (index from 0, kept inside the document) and reports it to the listener.
     */
    private void showPage(int index) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        int page = NumberUtils.limit(index, 0, count - 1);
        // Skips rendering and the listener when that page is already drawn, such as after a fling
        // past the last page.
        if (page == currentPage && pageBitmap != null) {
            return;
        }
        currentPage = page;
        renderPage();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage + 1, count);
        }
    }

    private void renderPage() {
        if (renderer == null) {
            return;
        }
        PdfRenderer.Page page = renderer.openPage(currentPage);
        try {
            // Before layout the view width is 0, so the page's own width in points is used;
            // onSizeChanged renders again once the real width is known.
            int width = getWidth() > 0 ? getWidth() : page.getWidth();
            // Keeps the page's proportions: at width 1080 a 612 by 792 page gives 1080 * 792 / 612
            // = 1397 after integer division; the Math.max calls keep the divisor and the height at
            // least 1.
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            if (pageBitmap != null) {
                pageBitmap.recycle();
            }
            pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Filled white first, so areas the page leaves untouched show white instead of
            // transparent.
            pageBitmap.eraseColor(Color.WHITE);
            page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } finally {
            // PdfRenderer allows one open page at a time, so the page is closed even if rendering
            // fails.
            page.close();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change needs a new bitmap; height changes are handled by the scaling in
        // onDraw.
        if (w != oldw && renderer != null) {
            renderPage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap == null) {
            return;
        }
        // Fit the page inside the view, keeping its proportions, centred horizontally.
        float scale = Math.min((float) getWidth() / pageBitmap.getWidth(),
                (float) getHeight() / pageBitmap.getHeight());
        // E.g. a 1000 by 2000 bitmap in a 1000 by 1000 view: scale is min(1.0, 0.5) = 0.5, giving
        // 500 by 1000 drawn from left 250.
        int w = (int) (pageBitmap.getWidth() * scale);
        int h = (int) (pageBitmap.getHeight() * scale);
        int left = (getWidth() - w) / 2;
        dst.set(left, 0, left + w, h);
        canvas.drawBitmap(pageBitmap, null, dst, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the document when the view leaves the window; the cached bitmap is kept, and
        // page changes do nothing until load runs again.
        close();
    }
}
