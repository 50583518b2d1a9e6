/*
 * Holds a comment text together with its array of support strings.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

public class Comment {
	String comment;
	String[] support;
	public Comment(String comment, String[] support) {
		super();
		this.comment = comment;
		this.support = support;
	}
	
}
