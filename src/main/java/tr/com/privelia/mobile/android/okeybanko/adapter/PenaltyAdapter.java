/*
 * List adapter that shows one row per ScoreItem, with its name and a score colored by its type.
 * Each inflated row keeps a ListItemRow holder as its tag, so view lookups and the bold typeface
 * are done only once per inflated row and reused when the list recycles it. TYPE_DIALOG also
 * paints the name black.
 */
package tr.com.privelia.mobile.android.okeybanko.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tr.com.privelia.mobile.android.okeybanko.R;
import tr.com.privelia.mobile.android.okeybanko.model.ScoreItem;

/**
 * Ceza listesindeki öğelerin gösteriminde kullanılır.
 */

public class PenaltyAdapter extends ArrayAdapter<ScoreItem> {
	private List<ScoreItem> scoreItemList;
	private ListItemRow itemRow;
	private Context context;
	private Typeface faceBold;
	/**
	 * Either TYPE_NORMAL or TYPE_DIALOG, fixed at construction, so every row of one adapter is
	 * styled the same way.
	 */
	private int type;
	public static final int TYPE_NORMAL= 0;
	public static final int TYPE_DIALOG= 1;
	public PenaltyAdapter(Context context, List<ScoreItem> scoreList, int type) {
		super(context, R.layout.penalty_list_item, scoreList);

		this.scoreItemList = scoreList;
		this.context = context;
		this.type = type;

		// Loaded once per adapter from assets and shared by every row.
		faceBold = Typeface.createFromAsset(context.getAssets(),
				"fonts/myriad_pro_bold.otf");
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			itemRow = new ListItemRow();

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater
					.inflate(R.layout.penalty_list_item, null, false);

			itemRow.textViewPenaltyName = (TextView) view
					.findViewById(R.id.textViewPenaltyName);
			itemRow.textViewPenalty = (TextView) view
					.findViewById(R.id.textViewPenaltyScore);
			
			itemRow.textViewPenaltyName.setTypeface(faceBold);
			itemRow.textViewPenalty.setTypeface(faceBold);
			
			
			view.setTag(itemRow);
		} else {
			itemRow = (ListItemRow) view.getTag();
		}

		if(type == TYPE_DIALOG){
			itemRow.textViewPenaltyName.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		itemRow.textViewPenaltyName.setText(scoreItemList.get(position)
				.getName());

		// Type -1 is shown in red, 0 in black, and 1 in orange with a leading plus, so type 1 with
		// score 20 reads "+20". Any other type keeps whatever text and color the recycled row
		// already had.
		if (scoreItemList.get(position).getScoreType() == -1) {

			itemRow.textViewPenalty.setTextColor(context.getResources()
					.getColor(R.color.redDark));
			itemRow.textViewPenalty.setText(String.valueOf(scoreItemList.get(
					position).getScore()));

		} else if (scoreItemList.get(position).getScoreType() == 0) {

			itemRow.textViewPenalty.setTextColor(context.getResources()
					.getColor(R.color.black));
			itemRow.textViewPenalty.setText(String.valueOf(scoreItemList.get(
					position).getScore()));

		} else if (scoreItemList.get(position).getScoreType() == 1) {

			itemRow.textViewPenalty.setTextColor(context.getResources()
					.getColor(R.color.Orange));
			itemRow.textViewPenalty.setText("+"
					+ String.valueOf(scoreItemList.get(position).getScore()));

		}


		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private class ListItemRow {
		private TextView textViewPenaltyName;
		private TextView textViewPenalty;
	}
}
