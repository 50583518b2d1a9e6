package tr.com.privelia.mobile.android.okeybanko.model;

/**
 * One row of a score list. Natural order puts the highest score first.
 */
public class ScoreItem implements Comparable<ScoreItem> {
	private String name;
	private int score;
	/**
	 * -1 penalty, 0 nothing, 1 bonus.
	 */
	private int scoreType;

	public ScoreItem(String name, int score, int scoreType) {
		this.name = name;
		this.score = score;
		this.scoreType = scoreType;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	public int getScoreType() {
		return scoreType;
	}

	@Override
	public int compareTo(ScoreItem other) {
		return Integer.compare(other.score, score);
	}
}
