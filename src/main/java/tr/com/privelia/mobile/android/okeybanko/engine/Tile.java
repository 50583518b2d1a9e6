/*
 * Models one okey tile as a colour index and a zero-based face value. The constructors derive
 * realValue (value + 1 for colours 0 to 3) and an image id looked up in OkeyBankoConstants.
 * Equality, hashing and ordering use only colour and value, so two tiles of the same colour and
 * number are interchangeable in lists. Transparency, selection and inversion are display flags
 * carried alongside.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.io.Serializable;

import tr.com.privelia.mobile.android.okeybanko.util.OkeyBankoConstants;

/**
 * Unit class for okey tiles.
 */
public class Tile implements Cloneable, Comparable, Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Index into TileSet.colours (0 to 4); setColour keeps it in that range, but destroyTile
	 * writes 99 directly.
	 */
	private int colour;
	/**
	 * Zero-based face number, 0 to 12 as TileSet builds tiles; setValue does no range check.
	 */
	private int value;
	private int image;
	private boolean transparent;
	private boolean isSelected;
	private boolean inverted;
	private int realValue;

	public Tile() {

	}

	public Tile(int colour, int value) {
		this.setColour(colour);
		this.setValue(value);
		// realValue and image are derived from colour and value, so both must be set before these
		// calls.
		setRealValue();
		setImage();
	}

	public Tile(int colour, int value, boolean withImage) {
		this.setColour(colour);
		this.setValue(value);
		setRealValue();

		if (withImage) {
			setImage();
		}
	}

	/**
	 * copy constructor
	 * 
	 * @param t
	 */
	public Tile(Tile t) {
		// Copies only colour and value and recomputes realValue; image and the flags keep their
		// defaults rather than the source's.
		this.setColour(t.getColour());
		this.setValue(t.getValue());
		setRealValue();

	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setColour(int colour) {
		// An out-of-range colour is ignored, leaving the previous colour (0 for a new tile).
		if (colour >= 0 && colour < TileSet.colours.length) {
			this.colour = colour;
		}
	}

	public int getColour() {
		return colour;
	}

	public void destroyTile() {
		// 99 is outside every valid colour, so the tile no longer equals any real tile; marking it
		// transparent also drops it from Utility.getVisibleTileList.
		this.colour = 99;
		this.value = 99;
		this.realValue=99;
		this.image = 0;
		this.transparent = true;
		this.isSelected = false;
	}

	public void changeTile(Tile newTile) {

		// Takes over identity and image but keeps this tile's transparency, selection and
		// inversion.
		this.colour = newTile.colour;
		this.value = newTile.value;
		setRealValue();
		setImage();
	}

	public String getTile(int i, int j) {
		// i is a colour index and j a zero-based value; for example (1, 4) gives Mavi 5.
		if (i == 4) {
			return "Sahte Okey";
		} else if (i < 4)
			return TileSet.colours[i] + " " + (j + 1);
		else
			return i + " " + (j + 1);

	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o instanceof Tile) {
			Tile tile = (Tile) o;
			return ((this.colour == tile.colour) && (this.value == tile.value));
		}
		return false;
	}

	public int hashCode() {
		// With value within 0 to 12, 13 * colour + value is distinct for each colour and number
		// and orders by colour then value, e.g. (1, 5) gives 18 and (2, 0) gives 26.
		return 13 * this.colour + this.value;
	}

	public String toString() {
		return "(" + this.colour + "," + this.value + ")";
	}

	/**
	 * copy method.
	 */
	public Object clone() {
		try {
			// Field-by-field copy, so unlike the copy constructor it keeps image and the flags.
			return super.clone(); // Clone the entire Tile object
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString()); // This should never happen
		}
	}

	public int compareTo(Object o) {
		// Null and non-tile arguments compare as equal.
		if (o == null)
			return 0;
		if (!(o instanceof Tile))
			return 0;

		Tile obj = (Tile) o;

		if (this.equals(obj))
			return 0;

		if (this.hashCode() > obj.hashCode())
			return 1;
		else
			return -1;
	}

	private void setImage() {
		try {
			switch (colour) {
			case 0:
				// value % 13 wraps the value into the 13-entry tables; a colour without a case
				// leaves image unchanged.
				this.image = OkeyBankoConstants.RED_TILES[value % 13];
				break;
			case 1:
				this.image = OkeyBankoConstants.GREEN_TILES[value % 13];
				break;
			case 2:
				this.image = OkeyBankoConstants.ORANGE_TILES[value % 13];
				break;
			case 3:
				this.image = OkeyBankoConstants.BLACK_TILES[value % 13];
				break;
			case 4:
				this.image = OkeyBankoConstants.FAKE_JOKER;
				break;
			}
		} catch (ArrayIndexOutOfBoundsException tileAIOOBE) {
			throw tileAIOOBE;

		}

	}

	public void setTransparent(boolean isTransparent) {
		this.transparent = isTransparent;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setImage(int img) {
		this.image = img;
	}

	public int getImage() {
		return image;
	}

	public boolean isInverted() {
		return inverted;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	public int getRealValue() {
		return realValue;
	}

	public void setRealValue(int realValue) {
		this.realValue = realValue;
	}
	
	public void setRealValue(){
		try {
			switch (colour) {
			case 0:
				this.realValue = value+1;
				break;
			case 1:
				this.realValue = value+1;
				break;
			case 2:
				this.realValue = value+1;
				break;
			case 3:
				this.realValue = value + 1;
				break;
			case 4:
				// A false joker and any unknown colour end with realValue 0, because case 4 runs
				// on into default.
				this.realValue = value;
				// falls through
			default:
				this.realValue = 0;
				break;
			}
		} catch (ArrayIndexOutOfBoundsException tileAIOOBE) {
			throw tileAIOOBE;
		}
	}

}
