/*
 * List adapter for leaderboard rows built from ScoreItemGameServices, with rank, name and score
 * columns. It inflates score_list_item only when no view is given for recycling, and keeps the
 * three TextViews in a ListItemRow tag for reuse. An item in dot state is drawn as a "..." gap row
 * with empty name and score.
 */
package tr.com.privelia.mobile.android.okeybanko.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tr.com.privelia.mobile.android.okeybanko.R;
import tr.com.privelia.mobile.android.okeybanko.model.ScoreItemGameServices;

/**
 * Liderlik Tablosundaki en yüksek puanların gösterildiği List View' a mediator
 * görevindeki adaptör sınıfı.
 */

public class TopScoresAdapter extends ArrayAdapter<ScoreItemGameServices> {
	/**
	 * The same list is passed to the superclass, so the row count and position indices refer to
	 * it.
	 */
	private ArrayList<ScoreItemGameServices> scoreItemGameServicesList;
	private ListItemRow itemRow;
	private Context context;
	private Typeface faceBold;

	public TopScoresAdapter(Context context,
			ArrayList<ScoreItemGameServices> playersList) {
		super(context, R.layout.score_list_item, playersList);

		this.scoreItemGameServicesList = playersList;
		this.context = context;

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
					.inflate(R.layout.score_list_item, null, false);

			itemRow.textViewRank = (TextView) view
					.findViewById(R.id.textViewRank);
			itemRow.textViewName = (TextView) view
					.findViewById(R.id.textViewName);
			itemRow.textViewScore = (TextView) view
					.findViewById(R.id.textViewScore);
			
			itemRow.textViewRank.setTypeface(faceBold);
			itemRow.textViewName.setTypeface(faceBold);
			itemRow.textViewScore.setTypeface(faceBold);
			// Later calls with this recycled view read the holder back from the tag instead of
			// searching the view again.
			view.setTag(itemRow);
		} else {
			itemRow = (ListItemRow) view.getTag();
		}

		// A dots row shows only the rank text; its name and score are cleared.
		if (scoreItemGameServicesList.get(position).isDotState()) {
			itemRow.textViewRank.setText("...");
			itemRow.textViewName.setText("");
			itemRow.textViewScore.setText("");
		} else {
			// Rank 3 is shown as "3. ". String.valueOf turns a null name into the text "null"
			// instead of throwing.
			itemRow.textViewRank.setText(String.valueOf(scoreItemGameServicesList
					.get(position).getRank()) + ". ");
			itemRow.textViewName.setText(String.valueOf(scoreItemGameServicesList
					.get(position).getName()));
			itemRow.textViewScore.setText(String.valueOf(scoreItemGameServicesList
					.get(position).getScore()));
		}

		return view;
	}

	private class ListItemRow {
		private TextView textViewRank;
		private TextView textViewName;
		private TextView textViewScore;
	}
}
