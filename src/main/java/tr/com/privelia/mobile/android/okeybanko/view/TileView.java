package tr.com.privelia.mobile.android.okeybanko.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import tr.com.privelia.mobile.android.okeybanko.engine.Tile;

/**
 * Wrapper class for every Tile view. <BR>
 * If the Tile is null or transparent, no image is shown.<BR>
 * 
 */
public class TileView extends ImageView {
	private Tile tile;

	public TileView(Context context) {
		super(context);
	}

	public TileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTile(Tile tile) {
		this.tile = tile;
		// A null or transparent tile clears the image with resource id 0; the tile itself is still
		// stored.
		if (tile == null || tile.isTransparent()) {
			setImageResource(0);
		} else {
			setImageResource(tile.getImage());
		}
	}

	public Tile getTile() {
		return tile;
	}
}
