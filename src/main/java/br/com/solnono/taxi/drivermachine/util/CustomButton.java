/*
 * A compound button that inflates its own layout and styles it once, at construction, from XML
 * attributes. Those attributes set the text, pre-text, icon, background, corner shape, arrow
 * direction, content theme and whether the value is masked. The system night mode or the dark
 * content theme switches text and icon to lighter colours. After construction, the public methods
 * change only text, masking and the visibility of the parts; they never restyle the background or
 * arrow.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import br.com.solnono.taxi.drivermachine.R;

public class CustomButton extends RelativeLayout {

    /**
     * Values of the content_theme attribute; when it is absent (-1), only the system night mode
     * decides the colours.
     */
    private static final int THEME_DARK = 0;
    private static final int THEME_LIGHT = 1;

    /**
     * Values of the background colour attribute. NEUTRAL has no case of its own: it, -1 and any
     * other value all fall to the neutral drawables.
     */
    private static final int COLOR_BACKGROUND_PRIMARY = 0;
    private static final int COLOR_BACKGROUND_SUCCESS = 1;
    private static final int COLOR_BACKGROUND_DESTRUCTIVE = 2;
    private static final int COLOR_BACKGROUND_NEUTRAL = 3;

    /**
     * Any value other than SQUARED, including -1, selects the perfectly rounded drawable.
     */
    private static final int FORMAT_TYPE_ROUNDED = 0;
    private static final int FORMAT_TYPE_SQUARED = 1;

    /**
     * Any other value, including -1, hides the arrow.
     */
    private static final int DIRECTION_RIGHT = 0;
    private static final int DIRECTION_DOWN = 1;

    private Context context;

    private ImageView imgIcon;
    private ImageView imgArror;
    private TextView txtText;
    private TextView txtPreText;
    private ConstraintLayout clBackground;
    private ProgressBar pbLoading;

    /**
     * 0 means no icon was given; then the icon view is left as the layout defines it.
     */
    private int iconDrawable;
    /**
     * A positive id overrides both the background colour and the shape choice.
     */
    private int backgroundResource;
    /**
     * When true, the text is masked after the other styling has been applied.
     */
    private boolean esconderValor;

    private int colorBackground;
    private int formatType;
    private int arrowDirection;
    private int contentTheme;


    /**
     * This constructor skips attribute parsing, so all styling stays unset;
     * the setters below only change text and visibility.
     */
    public CustomButton(Context context) {
        super(context);
        initControl(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context, attrs);
    }

    /**
     * Inflating with attachToRoot true puts the layout's views under this RelativeLayout, which
     * the findViewById calls below need.
     */
    private void initControl(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_button, this, true);
        this.context = context;

        imgIcon = findViewById(R.id.imgIcon);
        imgArror = findViewById(R.id.imgArror);
        txtText = findViewById(R.id.txtText);
        txtPreText = findViewById(R.id.txtPreText);
        clBackground = findViewById(R.id.clBackground);
        pbLoading = findViewById(R.id.pbLoading);
    }

    private void initControl(Context context, AttributeSet attrs) {
        // The child views must exist before any attribute is applied to them.
        initControl(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0);

        this.iconDrawable = a.getResourceId(R.styleable.CustomButton_icon_drawable, 0);
        // The background and colour attributes are read by their position in the styleable array,
        // not through a named index.
        this.backgroundResource = a.getResourceId(1, 0);

        this.colorBackground = a.getInt(2, -1);

        this.formatType = a.getInt(R.styleable.CustomButton_format_type, -1);

        this.arrowDirection = a.getInt(R.styleable.CustomButton_arrow_direction, -1);

        this.contentTheme = a.getInt(R.styleable.CustomButton_content_theme, -1);

        this.esconderValor = a.getBoolean(R.styleable.CustomButton_esconderValor, false);

        String textoPreText = a.getString(R.styleable.CustomButton_preText);
        String textoText = a.getString(R.styleable.CustomButton_text);

        txtPreText.setText(textoPreText);
        txtText.setText(textoText);

        // esconderText must run after setTextColor: masking sets a transparent colour, which
        // setTextColor would otherwise overwrite.
        setTextColor();
        setBackgroundDrawable();
        setIconDrawable();
        setArrowImageDrawable();
        esconderText();
    }

    private void esconderText(){
        esconderText(this.esconderValor);
    }

    /**
     * Night mode or the dark theme gives neutral3/neutral0; everything else, including an unset
     * theme, gives neutral4/neutral99.
     */
    private void setTextColor() {
        if ((getContext().getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES || this.contentTheme == THEME_DARK) {
            txtPreText.setTextColor(ContextCompat.getColor(context, R.color.neutral3));
            txtText.setTextColor(ContextCompat.getColor(context, R.color.neutral0));
        } else {
            txtPreText.setTextColor(ContextCompat.getColor(context, R.color.neutral4));
            txtText.setTextColor(ContextCompat.getColor(context, R.color.neutral99));
        }
    }

    private void setIconDrawable() {
        if (this.iconDrawable == 0) {
            return;
        }
        // Because 0 returned above, a resource id here is positive, so the icon becomes visible.
        imgIcon.setVisibility(this.iconDrawable > 0 ? View.VISIBLE : View.GONE);
        imgIcon.setImageDrawable(ContextCompat.getDrawable(context, this.iconDrawable));
        // In night mode the icon is tinted neutral0 whatever the theme. With no theme in day mode
        // the drawable keeps its own colours.
        if ((getContext().getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES || this.contentTheme == THEME_DARK) {
            int color = ContextCompat.getColor(context, R.color.neutral0);
            ImageViewCompat.setImageTintList(imgIcon, ColorStateList.valueOf(color));
        } else if (this.contentTheme == THEME_LIGHT) {
            int color = ContextCompat.getColor(context, R.color.neutral99);
            ImageViewCompat.setImageTintList(imgIcon, ColorStateList.valueOf(color));
        }
    }

    private void setBackgroundDrawable() {
        int drawable;
        // The explicit background is applied and the return skips the colour switch.
        if (this.backgroundResource > 0) {
            clBackground.setBackground(ContextCompat.getDrawable(context, this.backgroundResource));
            return;
        }

        switch (colorBackground) {
            case COLOR_BACKGROUND_PRIMARY:
                drawable = getDrawable(R.drawable.primary_squared_rounded_button, R.drawable.primary_perfect_rounded_button);
                break;
            case COLOR_BACKGROUND_SUCCESS:
                drawable = getDrawable(R.drawable.success_squared_rounded_button, R.drawable.success_perfect_rounded_button);
                break;
            case COLOR_BACKGROUND_DESTRUCTIVE:
                drawable = getDrawable(R.drawable.destructive_squared_rounded_button, R.drawable.destructive_perfect_rounded_button);
                break;
            default:
                drawable = getDrawable(R.drawable.neutral_squared_rounded_button, R.drawable.neutral_perfect_rounded_button);
        }
        clBackground.setBackground(ContextCompat.getDrawable(context, drawable));
    }

    /**
     * Example: formatType 1 with colorBackground 1 gives success_squared_rounded_button;
     * formatType -1 gives the perfect-rounded variant.
     */
    private int getDrawable(int squared, int perfectRounded) {
        return this.formatType == FORMAT_TYPE_SQUARED ? squared : perfectRounded;
    }

    private void setArrowImageDrawable() {
        if (this.arrowDirection == DIRECTION_RIGHT) {
            imgArror.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_right));
        } else if (this.arrowDirection == DIRECTION_DOWN) {
            imgArror.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down));
        } else {
            imgArror.setVisibility(View.GONE);
        }

        // Unlike text and icon, the arrow tint follows only the content theme and ignores night
        // mode.
        if (this.contentTheme == THEME_DARK) {
            int color = ContextCompat.getColor(context, R.color.neutral0);
            ImageViewCompat.setImageTintList(imgArror, ColorStateList.valueOf(color));
        } else if (this.contentTheme == THEME_LIGHT) {
            int color = ContextCompat.getColor(context, R.color.neutral99);
            ImageViewCompat.setImageTintList(imgArror, ColorStateList.valueOf(color));
        }
    }

    public void setText(CharSequence charSequence) {
        txtText.setText(charSequence);
    }

    public void setText(int charSequence) {
        txtText.setText(charSequence);
    }

    public void setPreText(CharSequence charSequence) {
        txtPreText.setText(charSequence);
    }

    public void setPreText(int charSequence) {
        txtPreText.setText(charSequence);
    }

    /**
     * true makes the text transparent over a grey rounded shape, hiding the value while the view
     * keeps its size. false removes the shape and restores the theme colour through setTextColor.
     */
    public void esconderText(boolean esconder){
        if (esconder){
            int color = getResources().getColor(R.color.transparente);
            txtText.setTextColor(color);
            txtText.setBackground(getResources().getDrawable(R.drawable.rounded_gray_shape));
        } else {
            txtText.setBackground(null);
            setTextColor();
        }
    }

    public void setPbLoadingVisibility(boolean visibility) {
        pbLoading.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setTxtTextVisibility(boolean visibility) {
        // INVISIBLE keeps the view's space in the layout, while the loading bar above uses GONE
        // and gives its space up.
        txtText.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTxtPreTextVisibility(boolean visibility) {
        txtPreText.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setImgArrorVisibility(boolean visibility) {
        imgArror.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

}
