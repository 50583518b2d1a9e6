/*
 * Stores fixed text lines in instance fields, some as plain String arrays and others as Comment
 * objects that each pair a line with an s_l_ array. No code in the class picks or formats a line,
 * and main does nothing.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

public class RoundCommenter {

	public static void main(String args[]) {

	}

	String[] s_l_congraculation = {};
	/**
	 * Both Comments share s_l_congraculation, which is set just above to an empty array. Field
	 * initializers run top to bottom, so an array must be declared before any Comment that uses
	 * it.
	 */
	Comment[] l_congraculation = {
			new Comment("Tebrikler..", s_l_congraculation),
			new Comment("Bu \ufffdocuk \ufffdok s\ufffdk\ufffd.", s_l_congraculation), };

	String[] s_l_userFinishedWithouthJoker;
	Comment[] l_userFinishedWithouthJoker = { new Comment("",
			s_l_userFinishedWithouthJoker), };

	String[] s_l_userFinishedWithJoker;
	Comment[] l_userFinishedWithJoker = {
			new Comment("Okeye niye d\ufffdnmedin?", s_l_userFinishedWithJoker),
			new Comment("Okeye d\ufffdnmeye korktu san\ufffdr\ufffdm.",
					s_l_userFinishedWithJoker),
			new Comment("\ufffdnsan bir tur d\ufffdner.", s_l_userFinishedWithJoker), };

	/**
	 * This field and the ones below it are plain String arrays with no paired array.
	 */
	String[] l_userFinishedWithJokerDiscard = { "Sayg\ufffd duyuyorum..",
			"\ufffdapka \ufffd\ufffdkar\ufffdyorum.", "San\ufffdr\ufffdm hesab\ufffd biz \ufffddeyece\ufffdiz :)", };

	String[] l_userGetJokerMultipleTimes = { "Her elde okey gelmez ki!" };
	String[] l_winnerHandWithMultipleJoker = { "2 Okey, iyiymi\ufffd!" };
	String[] w_getJokerFromBank = { "Okeyi ortadan \ufffdektim." };
	String[] l_whatAboutYourHand_Looser = { "Benim el a\ufffdmazd\ufffd zaten." };
	/**
	 * Some lines carry %s markers; l_waitingWaitingWaiting has two of them.
	 */
	String[] l_whatAboutYourHand_JustOneTile = { "%s 'e bitiyordum." };
	String[] l_whatAboutYourHand_MoreTile = { "% ta\ufffdayd\ufffdm" };

	String[] l_waitingWaitingWaiting = { "%s turdur %s bekliyorum." };

	String[] l_jealous = { "El dizili gelmi\ufffd belli.",
			"Ta\ufffd m\ufffd \ufffdal\ufffdyorsun sen?!!", "\ufffdu ta\ufffdlar\ufffd g\ufffdzel kar\ufffd\ufffdt\ufffdr\ufffdn.",
			"Elin aya\ufffd\ufffdn rahat dursun, g\ufffdz\ufffdm \ufffdzerinde" };

	String[] l_faceUpTile = { "Neyse, g\ufffdsterge yapm\ufffd\ufffdt\ufffdm" };

	String[] l_StillWinning = { "Hala \ufffdndeyim.", "Fazla \ufffdmitlenme!" };

	String[] w_stillLosingButJustALittle = { "Yeti\ufffdiyor muyum ne?",
			"Kazand\ufffdm sand\ufffdn de"
					+ "\ufffdil mi?" };

	String[] w_stillLosingWithBigDif = { "s% 'ye bakar." };

	String[] w_winningWithBigDif = { "Ders verilir.", "\ufffd\ufffdrenecek daha \ufffdok \ufffdeyin var", "Okey b\ufffdyle oynan\ufffdr.","Yard\ufffdm Menusunden kurallara bakabilirsin.", "Gen\ufffdler, neyine oynuyorduk?"};

	String[] l_winning = { "Hala \ufffdndeyim.", "Daha \ufffdok yolun var." };
	
	String[] s_l_watchOutDiscardTile = {""};
	
	/**
	 * The three Comments share s_l_watchOutDiscardTile, a one-element array set just above. The
	 * first line has one %s marker and the second has two.
	 */
	Comment[] l_watchOutDiscardTile = { new Comment("%s att\ufffd\ufffd\ufffdn ta\ufffdlara biraz dikkat et",s_l_watchOutDiscardTile), new Comment("%s \ufffdok g\ufffdzel besliyosun %s'yi",s_l_watchOutDiscardTile), new Comment("",s_l_watchOutDiscardTile)};
}
