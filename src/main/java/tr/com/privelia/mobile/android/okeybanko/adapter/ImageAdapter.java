/*
 * Grid adapter that draws a list of Tile objects as TileView cells. The constructor keeps the list
 * and copies each tile's image resource into mThumbIds, and getCount uses that array's length, so
 * tiles added to the list later are not counted until a new adapter is built. getView draws
 * inverted tiles with the clear piece, stretches visible tiles to fill their cell, and sizes
 * transparent tiles to the intrinsic size of the first non-transparent tile drawn.
 */
package tr.com.privelia.mobile.android.okeybanko.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tr.com.privelia.mobile.android.okeybanko.R;
import tr.com.privelia.mobile.android.okeybanko.engine.Tile;
import tr.com.privelia.mobile.android.okeybanko.util.OkeyBankoConstants;
import tr.com.privelia.mobile.android.okeybanko.view.TileView;

/**
 * <code>ImageAdapter.java</code>, uses GridView and fill pieces according to
 * okey rules
 * 
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;

	int columnWidth;
	int columnHeight;
	/**
	 * Held by reference, so changes made in getView, such as setting an inverted tile's image, are
	 * written into the caller's tiles.
	 */
	private List<Tile> tiles;

	/**
	 * Stays true until a non-transparent tile is drawn. Until then columnWidth and columnHeight
	 * are 0, so transparent cells drawn earlier get zero-size layout params.
	 */
	private boolean firstPass = true;

	private Integer[] mThumbIds = { R.drawable.black1 };

	public ImageAdapter(Context c, List<Tile> incomingTiles) {
		mContext = c;
		setTiles(incomingTiles);
		mThumbIds = generateThumbIds();
		notifyDataSetChanged();
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TileView imageView = new TileView(mContext);

		// The clear piece is stored on the Tile as well as shown, so later reads of getImage
		// return it too.
		if (getTiles().get(position).isInverted()) {
			imageView.setImageResource(OkeyBankoConstants.CLEAR_PIECE);
			getTiles().get(position)
					.setImage(OkeyBankoConstants.CLEAR_PIECE);
			getTiles().get(position).setInverted(true);
		}

		imageView.setTile(getTiles().get(position));

		if (getTiles().get(position).isTransparent()) {
			// this makes the grid consistent on both ends.

			if (position == 0) {
				imageView
						.setLayoutParams(new AbsListView.LayoutParams(
								columnWidth, columnHeight));
			} else {
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						columnWidth, columnHeight));
			}

		} else {
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
		}

		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		imageView.setBackgroundColor(Color.TRANSPARENT);

		// remember the size of the first visible tile for transparent cells
		if (firstPass) {
			if (!getTiles().get(position).isTransparent()) {
				firstPass = false;
				columnHeight = imageView.getDrawable().getIntrinsicHeight();
				columnWidth = imageView.getDrawable().getIntrinsicWidth();
			}

		}
		return imageView;
	}

	/**
	 * collects the image resource of each tile
	 * 
	 * @return image resources in tile order
	 */
	private Integer[] generateThumbIds() {
		List<Integer> tempList = new ArrayList<Integer>();
		for (Tile t : getTiles()) {
			tempList.add(t.getImage());
		}
		// Keeps tile order, so index i here matches position i in getView.
		return tempList.toArray(new Integer[0]);
	}

	public void setTiles(List<Tile> tiles) {
		this.tiles = tiles;
	}

	public List<Tile> getTiles() {
		return tiles;
	}

}
