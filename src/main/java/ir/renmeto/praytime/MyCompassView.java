/*
 * Draws a white dial centred in the view and a green needle from the centre to the rim. updateData
 * replaces position and asks for a redraw, and onDraw reads it on the next pass.
 */
package ir.renmeto.praytime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Qibla compass: a dial with a needle at the angle last given to updateData, in degrees
 * counterclockwise from the top, as Qiblah sends the heading less the bearing to the target.
 */
public class MyCompassView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float position = 0;

	public MyCompassView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		paint.setStrokeWidth(6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		// Eighty percent of the shorter half-side keeps the stroked circle inside the view.
		float radius = Math.min(x, y) * 0.8f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, radius, paint);
		// Negating the angle turns positive positions counterclockwise, and since y grows
		// downward, 0 points up. With position 90, sin is -1 and cos is 0, so the tip lands at (x
		// - radius, y), on the left.
		double angle = Math.toRadians(-position);
		paint.setColor(Color.GREEN);
		canvas.drawLine(x, y, x + (float) (radius * Math.sin(angle)), y - (float) (radius * Math.cos(angle)), paint);
	}

	public void updateData(float position) {
		this.position = position;
		invalidate();
	}
}
