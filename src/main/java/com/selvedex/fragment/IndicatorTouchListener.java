/*
 * Touch listener on the banner indicator area that keeps ThirdPageFragment.touching true from a
 * press until release or cancel, so scrollBanner skips its step meanwhile. It returns false,
 * leaving each event unconsumed.
 */
package com.selvedex.fragment;

import android.view.MotionEvent;
import android.view.View;

final class IndicatorTouchListener implements android.view.View.OnTouchListener
{
    final ThirdPageFragment fragment;
    IndicatorTouchListener(ThirdPageFragment readfragment)
    {
        fragment = readfragment;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            fragment.touching = true;
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            fragment.touching = false;
            break;
        }
        return false;
    }
}
