package tr.com.privelia.mobile.android.okeybanko.model;

/**
 * One leaderboard row; a dot-state row stands for the gap between the top scores and the
 * player's own neighbourhood.
 */
public class ScoreItemGameServices {
	private long rank;
	private String name;
	private long score;
	private boolean dotState;

	public long getRank() {
		return rank;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public boolean isDotState() {
		return dotState;
	}

	public void setDotState(boolean dotState) {
		this.dotState = dotState;
	}
}
