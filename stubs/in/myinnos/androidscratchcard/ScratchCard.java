// Stand-in for the ScratchCard view of the androidscratchcard library, which no registry reachable here
// serves: an opaque surface over what lies under it, cleared in round spots where a finger moves.
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchCard extends View {
    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    // The surface is tracked as a grid of CELLS x CELLS cells, each either covered or cleared
    private static final int CELLS = 20;
    private final boolean[][] cleared = new boolean[CELLS][CELLS];
    private final Paint surface = new Paint();
    private int clearedCount;
    private OnScratchListener listener;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scratchDrawable and scratchWidth in attrs are ignored here; the library reads them,
        // while this draws plain gray.
        surface.setColor(Color.GRAY);
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) CELLS, height = getHeight() / (float) CELLS;
        for (int x = 0; x < CELLS; x++) {
            for (int y = 0; y < CELLS; y++) {
                if (!cleared[x][y]) canvas.drawRect(x * width, y * height, (x + 1) * width, (y + 1) * height, surface);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A card that is no longer shown is not scratched, though the finger's stroke goes on
        if (!isShown()) return false;
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return true;
        // A spot of a finger's size, 24 dp across the radius, is cleared around the touch
        float radius = 24 * getResources().getDisplayMetrics().density;
        float width = getWidth() / (float) CELLS, height = getHeight() / (float) CELLS;
        for (int x = 0; x < CELLS; x++) {
            for (int y = 0; y < CELLS; y++) {
                float dx = (x + 0.5f) * width - event.getX(), dy = (y + 0.5f) * height - event.getY();
                if (!cleared[x][y] && dx * dx + dy * dy <= radius * radius) {
                    cleared[x][y] = true;
                    clearedCount++;
                }
            }
        }
        invalidate();
        if (listener != null) listener.onScratch(this, clearedCount / (float) (CELLS * CELLS));
        return true;
    }
}
