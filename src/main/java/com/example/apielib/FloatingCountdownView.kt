/*
 * A countdown view that the user can drag around inside its parent, while a near-still tap still
 * counts as a click. On down, the listener records the pointer's screen position and the offset
 * from it to the view's origin. On each move, it places the view at the pointer plus that offset,
 * clamped inside the parent less the margins. On up, it compares the pointer with the down
 * position to decide whether to click.
 */
package com.example.apielib

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import cn.iwgang.countdownview.CountdownView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class FloatingCountdownView : CountdownView, View.OnTouchListener {

    private var dX: Float = 0.toFloat()
    private var dY: Float = 0.toFloat()
    private var downRawX: Float = 0.toFloat()
    private var downRawY: Float = 0.toFloat()

    constructor(context: Context?) : super(context!!) { init() }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) { init() }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) { init() }

    private fun init() {
        setOnTouchListener(this)
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {

        var isHandled = true

        // Throws ClassCastException if the view's layout params do not carry margins.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = motionEvent.rawX
                downRawY = motionEvent.rawY
                // Keeping this offset holds the grab point under the finger, so the view does not
                // jump its corner to the pointer.
                dX = view.x - downRawX
                dY = view.y - downRawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Get view dimensions
                val viewWidth = view.width
                val viewHeight = view.height

                // Get parent dimensions
                val viewParent = view.parent as View
                val parentWidth = viewParent.width
                val parentHeight = viewParent.height

                var newX = motionEvent.rawX + dX
                newX = max(layoutParams.leftMargin.toFloat(), newX)
                // For example, a parent 1000 wide, a view 200 wide and a right margin of 16 cap
                // newX at 784.
                newX = min((parentWidth - viewWidth).toFloat() - layoutParams.rightMargin, newX)

                var newY = motionEvent.rawY + dY
                newY = max(layoutParams.topMargin.toFloat(), newY)
                newY = min((parentHeight - viewHeight).toFloat() - layoutParams.bottomMargin, newY)

                // A zero duration places the view at once on every move event.
                view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start()
            }
            MotionEvent.ACTION_UP -> {
                val upRawX = motionEvent.rawX
                val upRawY = motionEvent.rawY

                val upDX = upRawX - downRawX
                val upDY = upRawY - downRawY

                // For example, a 6px drift still counts as a click, while 12px in either axis
                // counts as a drag and gives no click.
                if (abs(upDX) < CLICK_DRAG_TOLERANCE && abs(upDY) < CLICK_DRAG_TOLERANCE) {
                    isHandled = performClick()
                }
            }
            else -> isHandled = super.onTouchEvent(motionEvent)
        }
        return isHandled
    }

    companion object {
        private const val CLICK_DRAG_TOLERANCE = 10f // A tap often comes with a slight, unintentional drag, so we need to account for this.
    }
}
