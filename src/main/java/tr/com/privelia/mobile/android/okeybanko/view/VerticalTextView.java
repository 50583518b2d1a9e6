/*
 * Draws TextView text turned a quarter turn. It reads downward by default and upward when the XML
 * gravity is bottom. The constructor fixes the direction, onMeasure swaps the axes, and onDraw
 * rotates the canvas before drawing the text layout.
 */
package tr.com.privelia.mobile.android.okeybanko.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView {
  final boolean topDown;

  public VerticalTextView(Context context, AttributeSet attrs){
    super(context, attrs);
    int gravity = getGravity();
    // Bottom gravity becomes top, with the horizontal part kept, and marks the text as bottom-up.
    if(Gravity.isVertical(gravity) &&
      (gravity&Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM){
      setGravity((gravity&Gravity.HORIZONTAL_GRAVITY_MASK) |
        Gravity.TOP);
      topDown = false;
    }else
      topDown = true;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int 
    heightMeasureSpec){
    // Measuring with the specs swapped, then swapping the result, sizes the view as the horizontal
    // text turned on its side.
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  protected void onDraw(Canvas canvas) {
    TextPaint textPaint = getPaint();
    textPaint.setColor(getCurrentTextColor());
    textPaint.drawableState = getDrawableState();
    
    canvas.save();

    // Rotating about the top-right corner, or about the bottom-left for -90, keeps the rotated
    // text inside the view bounds.
    if(topDown){
      canvas.translate(getWidth(), 0);
      canvas.rotate(90);
    }else {
      canvas.translate(0, getHeight());
      canvas.rotate(-90);
    }

    if(getLayout()!=null){
    // Padding is applied by hand because the layout is drawn directly.
    canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
    getLayout().draw(canvas);
	    
    }
    canvas.restore();
   
    
  }
}
