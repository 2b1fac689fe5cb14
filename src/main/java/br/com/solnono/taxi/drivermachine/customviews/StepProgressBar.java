/*
 * Draws a row of equal rounded segments, filling the first progress of max steps with one paint
 * and the rest with a neutral one; above MAXIMO_SEGMENTOS it switches to one bar filled in
 * proportion. The setters clamp their input, update the paint colour where needed and call
 * invalidate, and onDraw reads the three fields back. onMeasure asks for a fixed dp height plus
 * padding, so the view works with wrap_content.
 */
package br.com.solnono.taxi.drivermachine.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.solnono.taxi.drivermachine.R;

/**
 * Progress bar split into one segment per step (e.g. rides done out of a challenge goal). Done
 * steps are filled with the primary colour, or with grey when the status is 0 (an expired
 * challenge). A goal with many steps is drawn as one continuous bar.
 */
public class StepProgressBar extends View {

    /** Above this many steps the segments would be too thin, so the bar is drawn whole. */
    private static final int MAXIMO_SEGMENTOS = 20;
    /**
     * Gap between segments in dp, converted with the display density at draw time.
     */
    private static final float ESPACO_DP = 4f;
    private static final float ALTURA_PADRAO_DP = 8f;

    /**
     * Defaults draw one empty segment in the primary colour until the setters are called.
     */
    private int max = 1;
    private int progress = 0;
    private int status = 1;

    private final Paint paintVazio = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCheio = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF retangulo = new RectF();

    public StepProgressBar(Context context) {
        this(context, null);
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintVazio.setColor(ContextCompat.getColor(context, R.color.neutral2));
        atualizarCor();
    }

    /**
     * Number of steps; values below 1 count as 1.
     */
    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    /**
     * Steps done, kept between 0 and max when drawn.
     */
    public void setProgress(int progress) {
        // Only the lower bound is applied here; onDraw caps the value at max, so a progress above
        // max fills every step without overflowing.
        this.progress = Math.max(0, progress);
        invalidate();
    }

    /**
     * 1 draws the done steps in the primary colour, 0 in grey.
     */
    public void setStatus(int status) {
        this.status = status;
        atualizarCor();
        invalidate();
    }

    private void atualizarCor() {
        // Any status other than 0 uses the primary colour, not only 1.
        paintCheio.setColor(ContextCompat.getColor(getContext(), status == 0 ? R.color.neutral4 : R.color.primary6));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int alturaPadrao = Math.round(ALTURA_PADRAO_DP * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom();
        int largura = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // resolveSize keeps an exact height from the parent, caps the default at an at-most limit,
        // and otherwise uses 8dp plus vertical padding.
        int altura = resolveSize(alturaPadrao, heightMeasureSpec);
        setMeasuredDimension(largura, altura);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float esquerda = getPaddingLeft();
        float topo = getPaddingTop();
        float largura = getWidth() - getPaddingLeft() - getPaddingRight();
        float altura = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before layout or when the padding takes the whole area.
        if (largura <= 0 || altura <= 0) {
            return;
        }
        // A radius of half the height gives pill-shaped ends to both the segments and the single
        // bar.
        float raio = altura / 2f;
        int feitos = Math.min(progress, max);

        if (max > MAXIMO_SEGMENTOS) {
            retangulo.set(esquerda, topo, esquerda + largura, topo + altura);
            canvas.drawRoundRect(retangulo, raio, raio, paintVazio);
            if (feitos > 0) {
                // The fill grows linearly and is computed in float: with max 40, progress 10 and a
                // width of 300px, it ends 75px from the left edge.
                retangulo.right = esquerda + largura * feitos / max;
                canvas.drawRoundRect(retangulo, raio, raio, paintCheio);
            }
            return;
        }

        float espaco = ESPACO_DP * getResources().getDisplayMetrics().density;
        // The gaps are taken out first: 4 steps on 300px with a 12px gap (4dp at density 3) leave
        // (300 - 36) / 4 = 66px per segment.
        float larguraSegmento = (largura - espaco * (max - 1)) / max;
        for (int i = 0; i < max; i++) {
            float x = esquerda + i * (larguraSegmento + espaco);
            retangulo.set(x, topo, x + larguraSegmento, topo + altura);
            canvas.drawRoundRect(retangulo, raio, raio, i < feitos ? paintCheio : paintVazio);
        }
    }
}
