/*
 * Shows draggable icon windows drawn over other apps through the WindowManager, one per widget id
 * received in a start intent. It also keeps three shared overlays: an untouchable full-screen
 * actions layer holding the dismiss target, a panic confirmation sheet, and a zero-size reference
 * view. onStartCommand builds or replaces a FloatingWidget, applies the images and actions from
 * the intent extras, and records it in the static id map. Each widget's touch handler turns a drag
 * into window position updates, snaps the icon to the nearer side edge on release and saves that
 * edge in shared preferences. Taps and a delayed custom long press run the configured action.
 * Dropping on the dismiss target or stopping a widget removes its window, and the service stops
 * itself once the map is empty.
 */
package br.com.solnono.taxi.drivermachine.widget;

import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.os.HandlerCompat;
import androidx.core.widget.ImageViewCompat;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.FloatingWidgetActionEnum;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.AcionarPanicoService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Service that owns every widget window and the shared overlays. All overlay views are added to
 * and removed from the single WindowManager obtained in onCreate.
 */
public class FloatingWidgetService extends Service {

    /**
     * Intent extra keys read by onStartCommand. The id must be non-zero or the start is ignored.
     * Background and foreground carry drawable resource ids. The two actions carry ints passed to
     * FloatingWidgetActionEnum.get. The dismiss flag defaults to true when its value cannot be
     * read.
     */
    public static String INTENT_FLOATING_WIDGET_ID = "INTENT_FLOATING_WIDGET_ID";
    public static String INTENT_FLOATING_WIDGET_ON_CLICK_ACTION = "INTENT_FLOATING_WIDGET_ON_CLICK_ACTION";
    public static String INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION = "INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION";
    public static String INTENT_FLOATING_WIDGET_BACKGROUND = "INTENT_FLOATING_WIDGET_BACKGROUND";
    public static String INTENT_FLOATING_WIDGET_FOREGROUND = "INTENT_FLOATING_WIDGET_FOREGROUND";
    public static String INTENT_FLOATING_WIDGET_SHOW_DISMISS_ACTION = "INTENT_FLOATING_WIDGET_SHOW_DISMISS_ACTION";
    /**
     * Set in onCreate; the FloatingWidget constructor calls it at once, so widgets can only be
     * built after onCreate has run.
     */
    private WindowManager wm;
    private Handler handler;
    /**
     * Set by onDestroy; a widget's delayed removal task then clears all pending handler work
     * before removing its view.
     */
    private boolean isDestroyed;
    /**
     * Status bar height in pixels, or 0 when the system dimension is not found; rewritten by every
     * widget constructor and every start command. Used in the dismiss hit test and to shift the
     * saved y on release.
     */
    int statusBarHeight;
    /**
     * Right and bottom limits for a widget window origin, written in each widget's first layout
     * pass; they are shared fields, so the widget measured last sets them for all.
     */
    int mWidth;
    int mHeight;

    /**
     * One icon window with its drag, tap and long-press handling; as an inner class it uses the
     * service's window manager, handler, shared overlay views and timing fields.
     */
    public class FloatingWidget implements View.OnTouchListener, View.OnClickListener {

        FloatingWidgetActionEnum onClickAction;
        FloatingWidgetActionEnum onLongClickAction;

        /**
         * Set once by doStop; after that touches are ignored, the snap animation stops writing
         * layout, and doStop returns at once.
         */
        boolean isStoping = false;

        public int id = 0;
        public View view;
        public int iconWidth = 0;
        public int iconHeight = 0;

        /**
         * Previous raw pointer position in the current gesture; reset to 0 on touch down, and 0 is
         * read as "no previous point", so the first move only records a point.
         */
        public float lastX = 0;
        public float lastY = 0;
        /**
         * Screen position of the view at touch down. offsetX/offsetY is that origin minus the
         * finger, so the origin while dragging is offset plus finger: view at 900 and finger at
         * 950 give an offset of -50, and a finger at 700 then puts the view at 650.
         */
        public int originalXPos;
        public int originalYPos;
        public float offsetX;
        public float offsetY;
        /**
         * True after the first window update of this gesture; ACTION_UP snaps and saves only when
         * it is set.
         */
        public boolean moving;
        /**
         * Pointer path length in pixels since touch down. The window does not move, and the long
         * press can still fire, until it reaches half the icon width.
         */
        public float moveDistSum;

        public boolean showDismissAction = true;

        public ImageView imgBackground;
        public ImageView imgForeground;

        /**
         * Set on touch down and cleared once a tap or long-press action runs, so a press that
         * already fired its long-press action does not also run the tap action.
         */
        boolean didStartClick = false;
        /**
         * Counter bumped on each touch down; a scheduled long-press check fires only if no newer
         * touch down has happened since.
         */
        int last_click_id = 0;


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A widget being removed takes no more input.
            if (isStoping) {
                return false;
            }
            if (view == null || topLeftView == null) {
                return false;
            }
            int index = event.getActionIndex();

            // Touch down records the start position, resets drag state, starts the shrink
            // animation and schedules the long-press check CUSTOM_LONG_CLICK_DELAY ms later.
            if (event.getAction() == MotionEvent.ACTION_DOWN ) {
                float eventX = event.getRawX();
                float eventY = event.getRawY();

                moving = false;
                didStartClick = true;

                int[] location = new int[2];

                view.getLocationOnScreen(location);

                originalXPos = location[0];
                originalYPos = location[1];

                offsetX = originalXPos - eventX;
                offsetY = originalYPos - eventY;
                lastX = lastY = 0;
                moveDistSum = 0;

                animateClick(true);


                // Captured tag for this press; a second touch before the delay ends makes the
                // earlier runnable do nothing.
                last_click_id++;
                final int click_id = last_click_id;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(click_id == last_click_id) {
                            onCustomLongClick();
                        }
                    }
                }, CUSTOM_LONG_CLICK_DELAY);

            } else if (event.getAction() == MotionEvent.ACTION_MOVE ) {
                // The zero-size view sits at overlay origin (0,0); its screen location is
                // subtracted below to turn raw screen coordinates into window layout coordinates.
                int[] topLeftLocationOnScreen = new int[2];
                topLeftView.getLocationOnScreen(topLeftLocationOnScreen);
                float eventX = event.getRawX();
                float eventY = event.getRawY();


                // Skip the distance on the first move, when lastX and lastY are still 0.
                if((lastX > 0) && (lastY > 0)) {
                    moveDistSum += Math.hypot(Math.abs(eventX - lastX), Math.abs(eventY - lastY));
                }
                lastX = eventX;
                lastY = eventY;

                // Drag threshold: with an icon 120 px wide, the finger must travel 60 px in total
                // before the window follows.
                if(moveDistSum < iconWidth/2) {
                    return false;
                }
                int x = (int) (offsetX + eventX);
                int y = (int) (offsetY + eventY);

                // Ignores moves that would not shift the window by a whole pixel before dragging
                // has started.
                if (((Math.abs(x - originalXPos) < 1) && (Math.abs(y - originalYPos) < 1)) && !moving) {
                    return false;
                }

                // Moves the icon window to follow the finger, corrected by the overlay origin.
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
                params.x = x - topLeftLocationOnScreen[0];
                params.y = y - topLeftLocationOnScreen[1];
                wm.updateViewLayout(view, params);
                moving = true;

                // Hover test: the icon's bottom edge has crossed the top of the dismiss image.
                // That image's top is taken from its offset inside the actions layer, minus the
                // status bar height.
                if ((showDismissAction == true) && ((params.y + iconHeight) > (layDismiss.getY() + imgDismiss.getY() - statusBarHeight))) {
                    onHoverAction(imgDismiss, ColorStateList.valueOf(Color.RED),  true);
                }
                else {
                    onHoverAction(imgDismiss,null,  false);
                }

                // First moving event of a gesture reveals the actions layer. The dismiss image
                // stays hidden while its container fades in, then slides up
                // RESIZING_ANIMATION_DURATION ms later.
                if(!showingActions) {
                    showingActions = true;

                    if(showDismissAction == true) {
                        imgDismiss.setVisibility(View.INVISIBLE);
                        rlActions.setVisibility(View.VISIBLE);
                        showViewFading(layDismiss, true);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imgDismiss.setVisibility(View.VISIBLE);
                                imgDismiss.startAnimation(slide_up_animation);
                            }
                        }, RESIZING_ANIMATION_DURATION);
                    }
                }

            } else if (event.getAction() == MotionEvent.ACTION_UP){
                // Release hides the actions layer and fades both action containers; the same
                // teardown runs on cancel.
                animateClick(false);
                rlActions.setVisibility(View.INVISIBLE);
                showViewFading(layPanico, false);
                showViewFading(layDismiss,false);
                showingActions = false;

                // Only a drag saves and snaps. A plain tap falls through to return false.
                if (moving) {
                    int posAtualX = ((int) (offsetX + event.getRawX()));
                    // The release y is shifted up by the status bar height before it is saved and
                    // used as the animation start.
                    int posAtualY = ((int) (offsetY + event.getRawY()))- statusBarHeight;

                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
                    SharedPreferences sp = getSharedPreferences("SHARED_PREFS", 0);
                    // Released over the dismiss target: the widget is removed instead of being
                    // saved.
                    if((showDismissAction == true) && ((params.y + iconHeight) > (layDismiss.getY() + imgDismiss.getY() - statusBarHeight)) ){
                        doStop(true);
                    }
                    else {
                        SharedPreferences.Editor editor = sp.edit();
                        // Snaps to the nearer edge. With mWidth 960, a release at x 300 saves 0
                        // and a release at x 700 saves 960, so the next widget built with this id
                        // starts at that edge.
                        if (posAtualX < (mWidth / 2)) {
                            editor.putInt(String.format(FLOATING_WIDGET_POSITION_X, id), 0);
                        } else {
                            editor.putInt(String.format(FLOATING_WIDGET_POSITION_X, id), mWidth);
                        }
                        editor.putInt(String.format(FLOATING_WIDGET_POSITION_Y, id), posAtualY);
                        editor.apply();

                        // Glides from the release point to the edge over
                        // DRAG_ANIMATION_DURATION_MILLIS. Only the animated fraction is used; the
                        // 0..300 range of values is not read.
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 300f);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                                // The widget may be stopped while the snap animation is still
                                // running; frames after that are skipped.
                                if (!isStoping && (view != null)) {
                                    WindowManager.LayoutParams format = (WindowManager.LayoutParams) view.getLayoutParams();

                                    // deltaX reaches exactly 0 or mWidth at the end of the
                                    // animation. deltaY is recomputed every frame from the current
                                    // y clamped to 0..mHeight-statusBarHeight, which pulls a
                                    // window dragged past the top or bottom back inside.
                                    int deltaX = (posAtualX < (mWidth / 2)) ? 0 - posAtualX : mWidth - posAtualX;
                                    int deltaY = Math.min(mHeight - statusBarHeight, Math.max(format.y, 0)) - posAtualY;

                                    format.x = (int) (posAtualX + ((deltaX) * interpolator.getInterpolation(valueAnimator.getAnimatedFraction())));
                                    format.y = (int) (posAtualY + ((deltaY) * interpolator.getInterpolation(valueAnimator.getAnimatedFraction())));

                                    if (!isStoping) {
                                        wm.updateViewLayout(view, format);
                                    }
                                }
                            }
                        });
                        valueAnimator.setDuration(DRAG_ANIMATION_DURATION_MILLIS);
                        // A failed start is logged with the stop and actions flags, and the touch
                        // is still consumed.
                        try {
                            valueAnimator.start();
                        } catch (Throwable throwable) {
                            CrashUtil.setBool("isStoping", isStoping);
                            CrashUtil.setBool("showingActions",showingActions);
                            CrashUtil.logException(throwable);
                        }
                        // Consuming the release keeps the view's own click handling from turning
                        // the drag into a tap.
                        return true;
                    }
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL ) {

                // A cancelled gesture only resets the visuals; nothing is saved or snapped.
                animateClick(false);
                rlActions.setVisibility(View.INVISIBLE);
                showViewFading(layPanico, false);
                showViewFading(layDismiss,false);
                showingActions = false;

            }
            // Returning false lets the view's own touch handling run, which is what delivers
            // onClick for a plain tap.
            return false;
        }

        /**
         * Runs from the delayed runnable. It fires only if the press has not been used and has not
         * turned into a drag. A null or unmatched action still clears didStartClick but does not
         * vibrate. The phone vibrates for 300 ms only when the chosen action returns true.
         */
        public void onCustomLongClick() {

            if (!didStartClick) { return; }
            if(moveDistSum < iconWidth/2) {
                boolean vibrare = false;
                if(onLongClickAction == FloatingWidgetActionEnum.BRING_APP_TO_FOREGROUND) { vibrare = actionBringToForeground(); }
                else if(onLongClickAction == FloatingWidgetActionEnum.PANICO) { vibrare =  actionPanico(); }
                else if(onLongClickAction == FloatingWidgetActionEnum.TOAST_PANICO) { vibrare =  actionShowPanicoToast(); }
                if(vibrare) {
                    SoundManager.vibrate(getApplicationContext(), 300);
                }
                didStartClick = false;
            }
        }

        /**
         * Tap handler; it does nothing when the long press already consumed this press.
         */
        @Override
        public void onClick(View v) {
            if (!didStartClick) { return; }

            if (onClickAction == FloatingWidgetActionEnum.BRING_APP_TO_FOREGROUND) { actionBringToForeground(); }
            else if (onClickAction == FloatingWidgetActionEnum.PANICO) { actionPanico();}
            else if(onClickAction == FloatingWidgetActionEnum.TOAST_PANICO) { actionShowPanicoToast();}
            didStartClick = false;
        }

        public void setForeground(int foreground_resource) {
            imgForeground.setImageResource(foreground_resource);
        }

        public void setBackground(int background_resource) {
            imgBackground.setImageResource(background_resource);
        }

        public void setOnClickAction(FloatingWidgetActionEnum action) {
            this.onClickAction = action;
        }

        public void setOnLongClickAction(FloatingWidgetActionEnum action) {
            this.onLongClickAction = action;
        }

        public void setShowDismissAction(boolean showDismissAction) { this.showDismissAction = showDismissAction; }


        /**
         * Always returns true, so a long press bound to this action vibrates.
         */
        private boolean actionShowPanicoToast() {
            Toast.makeText(getApplicationContext(), "Pressione por 2 segundos até o dispositivo vibrar para acionar o pânico.", Toast.LENGTH_SHORT).show();
            return true;
        }

        /**
         * On touch down, scale drops from 1 to 0.8 over RESIZING_ANIMATION_DURATION
         * (CLICK_RESIZING_PERCENTAGE 0.2). On release, every frame writes scale 1, restoring size
         * at once.
         */
        private void animateClick(final boolean touchDown) {
            if(view == null) { return; }
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 300f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                    final float percentage = touchDown ? 1f-((CLICK_RESIZING_PERCENTAGE * valueAnimator.getAnimatedFraction())) : 1f;
                    if(view != null) {
                        view.setScaleX(percentage);
                        view.setScaleY(percentage);
                    }
                }
            });
            valueAnimator.setDuration(RESIZING_ANIMATION_DURATION);
            valueAnimator.start();
        }

        /**
         * Requires wm from onCreate. It reads the screen size and status bar height, and positions
         * the window from the values saved for this id. With no saved values, a 1080x1920 screen
         * gives x 1080 and y 480. The view is only attached with overlay permission and stays
         * invisible until its first layout, when the position is clamped and the icon grows in.
         * The caller must put the widget into floatingWidgets.
         */
        public FloatingWidget(Context ctx, int id) throws Exception {
            this.id = id;

            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            int LAYOUT_FLAG = 0;

            // Overlay window type depends on the API level, as TYPE_PHONE is replaced by
            // TYPE_APPLICATION_OVERLAY from Android O.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            final View _view = LayoutInflater.from(ctx).inflate(R.layout.floating_widget, null);
            _view.setOnTouchListener(this);
            _view.setOnClickListener(this);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);

            // Top-left gravity makes params.x/params.y offsets from the top-left of the overlay
            // area.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            final SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", 0);
            params.x = sp.getInt(String.format(FLOATING_WIDGET_POSITION_X, id), size.x);
            params.y = sp.getInt(String.format(FLOATING_WIDGET_POSITION_Y, id), (int) (size.y * 0.25));

            _view.setLayoutParams(params);

            _view.setVisibility(View.INVISIBLE);

            // Without overlay permission the view is built but never attached to a window.
            if (ManagerUtil.hasSystemOverlayPermission(ctx) == true) {
                if (_view.getWindowToken() == null) {
                    CrashUtil.log("FloatingWidget isAttachedToWindow: " + _view.isAttachedToWindow());
                    CrashUtil.log("FloatingWidget isShown: " + _view.isShown());
                    CrashUtil.log("FloatingWidget adicionando view ao window manager");
                    wm.addView(_view, params);
                    CrashUtil.log("FloatingWidget adicionado view ao window manager");
                }
            }
            imgBackground = _view.findViewById(R.id.imgBackground);
            imgForeground = _view.findViewById(R.id.imgForeground);

            final RelativeLayout layout = _view.findViewById(R.id.layout);
            // Runs once, after the icon is first measured, and unregisters itself.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    iconHeight = layout.getMeasuredHeight();
                    iconWidth = layout.getMeasuredWidth();

                    // With a 1080 px wide screen and a 120 px icon measurement, mWidth becomes
                    // 960.
                    mWidth = size.x - iconHeight;
                    mHeight = size.y - iconWidth;

                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) _view.getLayoutParams();

                    // x is clamped into 0..mWidth; a y outside 0..mHeight is reset to a quarter of
                    // the screen height.
                    if (params.x >= mWidth) {
                        params.x = mWidth;
                    } else if (params.x < 0) {
                        params.x = 0;
                    }
                    if ((params.y < 0) || (params.y > mHeight)) {
                        params.y = (int) (size.y * 0.25);
                    }

                    wm.updateViewLayout(_view, params);

                    _view.setVisibility(View.VISIBLE);
                    showViewResizing(_view, true);
                }
            });

            this.view = _view;
        }

        public void doStop() {
            doStop(false);
        }

        /**
         * Repeated calls return at once. The id is removed from the map right away, so
         * getInstanceFromId stops returning this widget and a new widget can take the same id. The
         * icon shrinks over RESIZING_ANIMATION_DURATION, then the removal task runs. That task is
         * stored in the shared runnableRemoveViews field, which onDestroy checks.
         */
        public void doStop(boolean preventFromShowing) {
            if(isStoping) {
                return;
            }
            isStoping = true;
            floatingWidgets.remove(id);

            runnableRemoveViews = () -> {
                // When the service is already destroyed, queued handler work is dropped first.
                if(isDestroyed) {
                    handler.removeCallbacksAndMessages(null);
                }
                try {
                    if (view != null) {
                        CrashUtil.log("Floating Widget Removendo view");
                        wm.removeViewImmediate(view);
                        CrashUtil.log("Floating Widget Removido view");
                        view = null;
                        imgBackground = null;
                        imgForeground = null;
                    } else {
                        CrashUtil.log("Floating Widget Service: view == null");
                    }
                    // The last widget removed stops the service.
                    if((floatingWidgets != null) && floatingWidgets.isEmpty()) {
                        CrashUtil.log("Floating Widget Service: Encerrando");
                        stopSelf();
                        CrashUtil.log("Floating Widget Service: Encerrado");
                    }
                }
                catch (Throwable throwable) {
                    CrashUtil.logException(throwable);
                }
            };
            showViewResizing(view, false);
            handler.postDelayed(runnableRemoveViews, RESIZING_ANIMATION_DURATION);
        }

        /**
         * Shrinks the icon, then after RESIZING_ANIMATION_DURATION opens MainTaxistaActivity
         * through a PendingIntent and stops this widget. It returns false when already stopping,
         * so no vibration follows.
         */
        private boolean actionBringToForeground() {
            if(isStoping){ return false; }
            showViewResizing(view, false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CrashUtil.log("Abrindo a MainTaxistaActivity pela classe FloatingWidgetService::actionBringToForeground()");
                    Intent myIntent = new Intent(getApplicationContext(), MainTaxistaActivity.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    int flagImmutable = ManagerUtil.getSafeImmutableFlag();
                    PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, myIntent, flagImmutable);
                    try {
                        pending.send();

                    } catch (PendingIntent.CanceledException e) {
                        CrashUtil.logException(e);
                        e.printStackTrace();
                    }
                    doStop();
                }
            }, RESIZING_ANIMATION_DURATION);
            return true;
        }

        /**
         * Shows the confirmation sheet; only its OK button sends the request with the current GPS
         * latitude and longitude and the stored driver id. An error message is shown only when the
         * reply is missing or not successful and the message is not empty. It always returns true.
         */
        private boolean actionPanico() {
            showAlertaPanico(new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                    AcionarPanicoService acionarPanicoSvc = new AcionarPanicoService(getApplicationContext(), new ICallback() {
                        @Override
                        public void callback(String msgErro, Serializable resposta2) {
                            if (
                                    !((resposta2 != null) &&(( AcionarPanicoService.AcionarPanicoObj) resposta2).isSuccess())
                                            && !Util.ehVazio(msgErro)) {
                                Util.showMessageAviso(getApplicationContext(), msgErro);
                            }
                        }
                    });
                    AcionarPanicoService.AcionarPanicoObj obj = new AcionarPanicoService.AcionarPanicoObj();
                    GPSDataObj gpsData = LocationGooglePlayRetriever.getInstance(getApplicationContext()).getCurrentGPSData();
                    obj.setLat(gpsData.getLatitude());
                    obj.setLng(gpsData.getLongitude());
                    obj.setTaxista_id(TaxiSetupObj.carregar(getApplicationContext()).getTaxistaID());
                    acionarPanicoSvc.enviar(obj);
                }
            });
            return true;
        }
    }

    /**
     * A live widget with the same id is stopped first; its doStop removes it from the map. The new
     * widget is returned unregistered.
     */
    private synchronized FloatingWidget criarFloatingWidget(int floating_widget_id) throws Exception{
        if(floatingWidgets.containsKey(floating_widget_id)) {
            FloatingWidget fwd = floatingWidgets.get(floating_widget_id);
            if(fwd != null) {
                fwd.doStop();
            }
        }
        FloatingWidget fw =  new FloatingWidget(this, floating_widget_id);//Receber o contexto no construtor
        return fw;
    }
    /**
     * Returns null while the map does not exist (before onCreate or after onDestroy) or when the
     * id is absent.
     */
    public static FloatingWidget getInstanceFromId(int floating_widget_id) {
        if((floatingWidgets != null) && floatingWidgets.containsKey(floating_widget_id)) {
            return floatingWidgets.get(floating_widget_id);
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or a missing or zero id creates nothing.
        int floating_widget_id = intent != null ? intent.getIntExtra(INTENT_FLOATING_WIDGET_ID, 0) : 0;
        if (floating_widget_id == 0) {
            return super.onStartCommand(intent, flags, startId);
        }

        try {
            FloatingWidget fw = criarFloatingWidget(floating_widget_id);
            // Each extra is applied only when present; otherwise the widget keeps its defaults: no
            // tap or long-press action and the dismiss target shown.
            if(intent.hasExtra(INTENT_FLOATING_WIDGET_BACKGROUND)) {
                fw.setBackground(intent.getIntExtra(INTENT_FLOATING_WIDGET_BACKGROUND, 0));
            }
            if(intent.hasExtra(INTENT_FLOATING_WIDGET_FOREGROUND)) {
                fw.setForeground(intent.getIntExtra(INTENT_FLOATING_WIDGET_FOREGROUND, 0));
            }
            if(intent.hasExtra(INTENT_FLOATING_WIDGET_ON_CLICK_ACTION)) {
                fw.setOnClickAction(FloatingWidgetActionEnum.get(intent.getIntExtra(INTENT_FLOATING_WIDGET_ON_CLICK_ACTION, 0)));
            }
            if(intent.hasExtra(INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION)) {
                fw.setOnLongClickAction(FloatingWidgetActionEnum.get(intent.getIntExtra(INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION, 0)));
            }
            if(intent.hasExtra(INTENT_FLOATING_WIDGET_SHOW_DISMISS_ACTION)) {
                fw.setShowDismissAction(intent.getBooleanExtra(INTENT_FLOATING_WIDGET_SHOW_DISMISS_ACTION,Boolean.TRUE));
            }
            // Registration happens after setup and replaces any entry with the same id.
            floatingWidgets.put(floating_widget_id, fw);

            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            CrashUtil.logException(e);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static so getInstanceFromId works from outside the service; created in onCreate and set to
     * null in onDestroy.
     */
    private static HashMap<Integer, FloatingWidget> floatingWidgets;
    // Zero-size overlay used to find the screen offset of overlay coordinates
    private View topLeftView;
    /**
     * Removal task from the most recent doStop call.
     */
    private Runnable runnableRemoveViews;
    ConfiguracaoTaxistaSetupObj configObj;

    /**
     * Preference key formats keyed by widget id; id 3 gives "FLOATING_WIDGET_3_POSITION_X". Both
     * are stored in the "SHARED_PREFS" file.
     */
    private String FLOATING_WIDGET_POSITION_X = "FLOATING_WIDGET_%1$d_POSITION_X";
    private String FLOATING_WIDGET_POSITION_Y = "FLOATING_WIDGET_%1$d_POSITION_Y";

    //Actions
    private View actionsView;
    /**
     * Views of the shared actions layer, looked up once in onCreate.
     */
    private RelativeLayout rlActions;
    private ImageView imgDismiss;
    private ImageView imgPanico;
    private View layPanico;
    private View layDismiss;

    private View alertaView;
    private View layAlertaPanico;
    private TextView txtAlertaPanico;
    private Button btnOkPanico;
    private Button btnCancelarPanico;

    /**
     * Delay in ms between touch down and the long-press check.
     */
    public int CUSTOM_LONG_CLICK_DELAY = 1500;
    /**
     * Shared by all widgets; true while the actions layer is shown for a drag.
     */
    boolean showingActions = false;

    /**
     * All durations are in milliseconds.
     */
    private int DRAG_ANIMATION_DURATION_MILLIS = 300;
    private float CLICK_RESIZING_PERCENTAGE = 0.2f; // view reduces by 20%, so 0.2f
    private int RESIZING_ANIMATION_DURATION = 100;
    private int SLIDING_ANIMATION_DURATION = 300;
    private Animation slide_up_animation;
    private Animation slide_down_animation;
    private Animation exit_down_animation;

    /**
     * The interpolator, animations, handler and window manager are set up before the permission
     * check, so widgets can still be built without overlay permission. The three shared overlays
     * are added only when permission is granted.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        floatingWidgets = new HashMap<>();

        configObj = ConfiguracaoTaxistaSetupObj.carregar(this);

        interpolator = new AccelerateDecelerateInterpolator();

        slide_down_animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_down);
        slide_down_animation.setInterpolator(interpolator);
        slide_down_animation.setDuration(SLIDING_ANIMATION_DURATION);

        exit_down_animation = AnimationUtils.loadAnimation(this, R.anim.anim_slide_exit_down);
        exit_down_animation.setInterpolator(interpolator);
        exit_down_animation.setDuration(SLIDING_ANIMATION_DURATION);

        slide_up_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_up);
        slide_up_animation.setInterpolator(interpolator);
        slide_up_animation.setDuration(SLIDING_ANIMATION_DURATION);

        handler = new Handler();

        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int LAYOUT_FLAG = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        if (!ManagerUtil.hasSystemOverlayPermission(this)) {
            return;
        }

        if(actionsView == null) {
            actionsView = LayoutInflater.from(this).inflate(R.layout.floating_widget_actions, null);
            rlActions = actionsView.findViewById(R.id.rlActions);
            layDismiss = actionsView.findViewById(R.id.layDismiss);
            imgDismiss =  actionsView.findViewById(R.id.imgDismiss);
            layPanico = actionsView.findViewById(R.id.layPanico);
            imgPanico =  actionsView.findViewById(R.id.imgPanico);

            rlActions.setVisibility(View.INVISIBLE);
            if(configObj.getExibe_botao_panico()) {
                layPanico.setVisibility(View.GONE);
            }
            else {
                layPanico.setVisibility(View.INVISIBLE);
            }
            layDismiss.setVisibility(View.INVISIBLE);

            // Full screen and not touchable, so touches reach whatever lies below while the
            // dismiss target is shown.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);

            actionsView.setLayoutParams(layoutParams);

            if(actionsView.getWindowToken() == null) {
                wm.addView(actionsView, layoutParams);
            }
        }
        if(alertaView == null) {
            alertaView = LayoutInflater.from(this).inflate(R.layout.confirmacao_panico, null);
            layAlertaPanico = alertaView.findViewById(R.id.layAlertaPanico);
            txtAlertaPanico = alertaView.findViewById(R.id.txtAlertaPanico);
            btnOkPanico = alertaView.findViewById(R.id.btnOkPanico);
            btnCancelarPanico = alertaView.findViewById(R.id.btnCancelarPanico);

            // Starts hidden; the back key hides it only while it is visible.
            alertaView.setVisibility(View.GONE);
            alertaView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        if(alertaView.getVisibility() == View.VISIBLE) {
                            hideAlertaPanico();
                            return true;
                        }
                    }
                    return false;
                }
            });

            btnCancelarPanico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAlertaPanico();
                }
            });

            // Bottom sheet that dims the screen behind it by half. Without FLAG_NOT_FOCUSABLE it
            // can take focus and receive the back key.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            layoutParams.dimAmount = 0.5f;
            layoutParams.gravity = Gravity.BOTTOM;

            if(actionsView.getWindowToken() == null) {
                wm.addView(alertaView, layoutParams);
            }
        }

        // Zero-size window pinned at origin (0,0) with top-left gravity.
        if(topLeftView == null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);

            topLeftView = new View(this);

            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = 0;
            layoutParams.height = 0;

            if(actionsView.getWindowToken() == null) {
                wm.addView(topLeftView, layoutParams);
            }
        }
    }

    /**
     * Shared by the slide animations, the snap animation and the fades.
     */
    private AccelerateDecelerateInterpolator interpolator;

    /**
     * Compares tint lists by reference. A repeat call with the same object, such as null on every
     * move away from the target, returns early. Vibration happens only when the tint changes into
     * the hover state.
     */
    private void onHoverAction(final ImageView v, final ColorStateList color, boolean hovering) {
        if (ImageViewCompat.getImageTintList(v) == color) { return; }

        ImageViewCompat.setImageTintList(v, color);
        if (hovering) {
            //vibrate on enter/ hoveirng
            SoundManager.vibrate(getApplicationContext(),100);
        }
    }
    /**
     * Re-enables the buttons that hideAlertaPanico disabled. It replaces the OK listener on every
     * call, so only the latest callback runs. OK runs the callback first and then hides the sheet.
     */
    private void showAlertaPanico(ICallback callbackOk) {
        alertaView.setVisibility(View.VISIBLE);
        layAlertaPanico.startAnimation(slide_up_animation);

        btnOkPanico.setEnabled(true);
        btnCancelarPanico.setEnabled(true);

        btnOkPanico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackOk.callback(null, null);
                hideAlertaPanico();
            }
        });
    }
    /**
     * Disables both buttons at once so no second tap lands during the exit slide. The view is set
     * to GONE after SLIDING_ANIMATION_DURATION.
     */
    private void hideAlertaPanico() {

        layAlertaPanico.startAnimation(exit_down_animation);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                 alertaView.setVisibility(View.GONE);
            }
        }, SLIDING_ANIMATION_DURATION);

        btnCancelarPanico.setEnabled(false);
        btnOkPanico.setEnabled(false);
    }

    /**
     * Scales 0 to 1 when showing and 1 to 0 when hiding, over RESIZING_ANIMATION_DURATION; only
     * the animated fraction is used.
     */
    private void showViewResizing(final View v, final boolean show) {
        if(v == null) { return; }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 300f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                final float percentage = show ? valueAnimator.getAnimatedFraction() : 1f-valueAnimator.getAnimatedFraction();
                if(v != null) {
                    v.setScaleX(percentage);
                    v.setScaleY(percentage);
                }
            }
        });
        valueAnimator.setDuration(RESIZING_ANIMATION_DURATION);
        valueAnimator.start();
    }

    /**
     * Showing makes the view visible and fades alpha in. Hiding fades alpha out, then after
     * RESIZING_ANIMATION_DURATION makes the view invisible and resets alpha to 1.
     */
    public void showViewFading(final View v, final boolean show) {
        if(show) {
            v.setVisibility(View.VISIBLE);
            v.setAlpha(1f);
        }
        else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(v == null) { return;  }
                    v.setVisibility(View.INVISIBLE);
                    v.setAlpha(1f);
                }
            }, RESIZING_ANIMATION_DURATION);
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 300f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                if(v == null) { return;  }
                final float percentage = show ? interpolator.getInterpolation(valueAnimator.getAnimatedFraction()) : 1f-interpolator.getInterpolation(valueAnimator.getAnimatedFraction());
                v.setAlpha(percentage);
            }
        });
        valueAnimator.setDuration(RESIZING_ANIMATION_DURATION);
        valueAnimator.start();
    }

    /**
     * Removes the three shared overlays, then every widget window, then sets the map to null.
     */
    @Override
    public void onDestroy() {    // stop service
        super.onDestroy();

        isDestroyed = true;

        CrashUtil.log("Floating Widget Service: onDestroy()");

        if(topLeftView != null) {
            wm.removeView(topLeftView);
        }
        if(actionsView != null) {
            wm.removeView(actionsView);
        }
        if(alertaView != null) {
            wm.removeView(alertaView);
        }
        topLeftView = null;
        actionsView = null;
        alertaView = null;

        if(floatingWidgets != null) {
            // Keys are copied to an array first because doStop removes entries from the map inside
            // the loop.
            for (Object key : floatingWidgets.keySet().toArray()) {
                FloatingWidget fw = floatingWidgets.get(key);
                if (fw != null) {
                    // Clearing both actions before stopping keeps a queued tap or long press from
                    // running anything.
                    fw.setOnClickAction(null);
                    fw.setOnLongClickAction(null);
                    wm.removeViewImmediate(fw.view);
                    fw.doStop();
                }
            }
            floatingWidgets = null;
        }
        // Queued handler work is cleared only when the stored removal task is no longer pending.
        if((runnableRemoveViews != null) && !HandlerCompat.hasCallbacks(handler, runnableRemoveViews))  {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
