/*
 * Wraps an error overlay view: it colours the title, message and retry button from the app theme,
 * blocks touches from reaching what lies beneath, and switches between a 250 ms fade-in and gone.
 * The view passed in must contain all three child ids, since each lookup result is used at once.
 */
package com.altero.pugpigbolt.ui.views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;

public class TimelineErrorViewHelper {

    public View errorView;
    public TextView title;
    public TextView message;
    public Button retryButton;

    public TimelineErrorViewHelper(View errorView) {
        this.errorView = errorView;
        // Consume all touches so they don't reach the views underneath
        errorView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        title = errorView.findViewById(R.id.timeline_error_intro);
        title.setTextColor(App.getTheme().getTimeline_error_intro_text_colour());

        message = errorView.findViewById(R.id.timeline_error_description);
        message.setTextColor(App.getTheme().getTimeline_error_description_text_colour());

        retryButton = errorView.findViewById(R.id.timeline_error_retry);
        retryButton.setTextColor(App.getTheme().getTimeline_error_retry_button_tint_colour());
        retryButton.setBackgroundColor(App.getTheme().getTimeline_error_retry_button_background_colour());

    }

    public void fadeIn() {

        // Resetting alpha first makes an already-shown overlay restart from transparent instead of
        // staying opaque.
        errorView.setAlpha(0);
        errorView.setVisibility(View.VISIBLE);
        errorView.animate().setDuration(250).alpha(1).start();
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the overlay takes no layout space.
        errorView.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        // Only visibility is checked, so an overlay still fading in already counts as visible.
        return errorView.getVisibility() == View.VISIBLE;
    }
}
