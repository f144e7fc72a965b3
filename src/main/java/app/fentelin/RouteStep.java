/*
 * One leg of a route that stays on a single floor, plus the code that draws it. getRouteSteps
 * fills the node list in travel order and sets the first, last and up flags. render loads that
 * floor's image and draws the leg over it, scaling every stroke and marker by the floor's
 * floorNumber.
 */
package app.fentelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import app.util.ImageLoader;

public class RouteStep
{
	public MapFloor floor;
	public boolean first;
	public boolean last;
	public boolean up;
	/**
	 * Nodes in travel order; the last one is the stairwell or, on the final step, the destination.
	 */
	public ArrayList<MapNode> nodes;

	public RouteStep()
	{
		first = false;
		last = false;
		// Defaults to up; getRouteSteps overwrites it whenever the route leaves this floor.
		up = true;
		nodes = new ArrayList<MapNode>();
	}

	/**
	 * Renders the path, returning it as a bitmap
	 *
	 * @param context context
	 * @return Overlay to blend with floor image
	 */
	public Bitmap render(Context context)
	{
		// Scale factor for all sizes below; example: 2 gives an 8-pixel stroke, 10-pixel corner
		// rounding and a 10-pixel start dot.
		int size = floor.floorNumber;

		Bitmap image;
		try
		{
			// Any loading error yields null, so callers must handle a missing image.
			image = ImageLoader.loadMutable(context, floor.fileName);
		}
		catch (Exception e)
		{
			return null;
		}

		if (image == null)
		{
			return null;
		}
		else
		{
			// Need at least 2 points to draw a line...
			if (nodes.size() > 1)
			{
				// Set up new off-screen context
				Canvas canvas = new Canvas(image);

				// Copy the original image across
				canvas.drawBitmap(image, 0, 0, null);

				// Set up 'pen'
				Paint paint = new Paint();
				paint.setStrokeWidth(size * 4);
				paint.setColor(0xFF39B54A);
				paint.setStyle(Paint.Style.STROKE);
				paint.setAntiAlias(true);
				paint.setPathEffect(new CornerPathEffect(size * 5));
				paint.setDither(true);

				// Initialise path that will be drawn
				Path path = null;

				// We begin by 'moving' to the first point,
				// this establishes the drawing's start position
				for(MapNode node : nodes)
				{
					// The first node starts the path; each later node adds a straight segment, and
					// CornerPathEffect rounds the joints.
					if(path == null)
					{
						path = new Path();
						path.moveTo(node.x, node.y);
					}
					else
					{
						path.lineTo(node.x, node.y);
					}
				}

				// Draw polygon
				MapNode finish = nodes.get(nodes.size() - 1);
				path.setLastPoint(finish.x, finish.y);
				canvas.drawPath(path, paint);

				// Create a painter to draw the marks
				Paint paint2 = new Paint();
				paint2.setColor(0xFF39B54A);
				paint2.setStyle(Paint.Style.FILL);
				paint2.setAntiAlias(true);

				// Set up pen for drawing the marker images on the route
				Paint peoplePen = new Paint();
				peoplePen.setAntiAlias(true);
				peoplePen.setDither(true);

				// First draw where we need to go
				if (last)
				{
					MapNode destination = nodes.get(nodes.size() - 1);

					Bitmap destinationImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.mapping_desination);

					// The destination icon is 30 × size on each side, centred horizontally on the
					// node, with its bottom edge resting on the node.
					canvas.drawBitmap(destinationImage,
							null,
							new RectF(
									destination.x - size * 15,
									destination.y - size * 15 - size * 15,
									destination.x + size * 15,
									destination.y),
							peoplePen);
				}
				else
				{
					MapNode direction = nodes.get(nodes.size() - 1);
					Bitmap directionImage = BitmapFactory.decodeResource(
							context.getResources(),
							up ? R.drawable.mapping_arrow_up : R.drawable.mapping_arrow_down);

					// The arrow is 24 × size square, centred on the stairwell node, and chosen by
					// the up flag.
					canvas.drawBitmap(directionImage,
							null,
							new RectF(
									direction.x - size * 12,
									direction.y - size * 12,
									direction.x + size * 12,
									direction.y + size * 12),
							peoplePen);
				}

				// Finally draw starting position
				MapNode start = nodes.get(0);
				// Drawn last so the start dot sits on top of the line.
				canvas.drawCircle(start.x, start.y, size * 5, paint2);
			}

			// A step with fewer than two nodes returns the floor image with nothing drawn on it.
			return image;
		}
	}
}
