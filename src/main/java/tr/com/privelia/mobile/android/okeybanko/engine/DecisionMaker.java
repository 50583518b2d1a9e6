/*
 * Decides computer play in the tile game and scores finished hands. discardTile picks the tile to
 * throw. It uses calculateMatrixItemPoint to score candidates by how many still-live tiles could
 * join them. previousPlayerTileIsNeeded decides whether the previous player's tile is worth
 * taking. isHandFinished checks a hand laid out as ordered groups: it passes a seven-pairs layout
 * to doubleCheck and each other group to getJokerQueue, isSets and isRuns, and returns a score
 * where 0 means not finished. isHandReallyFinished flattens Group objects into that layout first,
 * and finishing checks can unlock achievements recorded in the HS_SHARED_PREF preferences.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoGameScreen;
import tr.com.privelia.mobile.android.okeybanko.R;

public class DecisionMaker {
	/**
	 * Base scores for a plain finish and a doubled finish; isHandFinished multiplies them by its
	 * penalty factor.
	 */
	public static final int SINGLE=2,DOUBLE=4;
	/**
	 * With no candidates, the hand first computes them from the shared discard pile and the first
	 * is removed and returned; with exactly one, that one is removed and returned.
	 */
	public static Tile discardTile(Hand hand){
		
		if(hand.getDiscardTileList().size()==0){


			hand.determineDiscardTile(Game.discardedTileList);

			return hand.getDiscardTileList().remove(0);
		}
		else if(hand.getDiscardTileList().size()==1){
			return hand.getDiscardTileList().remove(0);
		}
		else{
			// With several candidates, they are loaded into the hand's matrix clone and scored,
			// and the tile of the smallest MatrixItem under MatrixItemComparator is thrown.
			hand.getMapClone().setTileList(hand.getDiscardTileList());
			calculateMatrixItemPoint(hand.getMapClone(), Game.discardedTileList);
			Comparator<MatrixItem> comparator=new MatrixItemComparator();
			Tile removedTile=Collections.min(hand.getMapClone().getMatrixItemList(), comparator).getTile();
			return removedTile;
		}
		
	}
	
	public static Boolean previousPlayerTileIsNeeded(Hand hand,Tile previousPlayerTile,Tile discardedTile){
		Boolean d = false;
		if(previousPlayerTile==null){//ilk tas cekilecekse d=false olacak
			return d;
		}
		// A tile equal to discardedTile counts as needed before any group or matrix is consulted.
		if(previousPlayerTile.equals(discardedTile)){
			d=true;
			return d;
		}
		// Otherwise it is needed when it appears in any group's or any matrix's needed-tile list;
		// the first match returns true.
		for(Group myGroup:hand.getGroupList()){

			for(Tile neededTile:myGroup.getNeededTileList()){
				if(previousPlayerTile.equals(neededTile)){

					d=true;
					return d;
				}
			}
		}

		for(Matrix myMatrix:hand.getMatrixList()){

			for(Tile neededTile:myMatrix.getNeendedTileList()){

				if(previousPlayerTile.equals(neededTile)){

					d=true;
					return d;
				}
			}
		}

		return d;
	}


	/**
	 * Returns 0 when the layout is not a finished hand, otherwise a score; handClone must list
	 * tiles group by group in the order of groupSizeList.
	 */
	public static int isHandFinished(GoogleApiClient mGoogleApiClient,OkeyBankoGameScreen okeyBankoGameScreen,List<Tile> handClone, List<Integer> groupSizeList,Tile okeyTile,
			Tile discardedTile, boolean controlFaceUp, boolean controlFalseJoker){
		
		int penaltyPoint=1;
		
		// Only with controlFaceUp does the okey colour matter: a BLACK or RED okey doubles every
		// nonzero result, e.g. a plain finish scores SINGLE*2=4.
		if(controlFaceUp){
			boolean controlDouble=okeyTile.getColour()==TileSet.BLACK || okeyTile.getColour()==TileSet.RED;
			if(controlDouble){
				penaltyPoint=2;
			}
		}
		
		int toplam=0;
		List<List<Tile>> handGroupList=new LinkedList<List<Tile>>();
		List<Tile> handTileList;
		for(int i=0;i<groupSizeList.size();i++){//bitis durumu duzen kontrolleri

			toplam+=groupSizeList.get(i);
		}
		// The group sizes must cover exactly 14 tiles, so sizes 3,4,3,4 pass and 3,3,3,3 returns
		// 0.
		if(toplam!=14){
			
			return 0;
		}

		// Seven groups are read as seven pairs; finishing by discarding the okey doubles again, so
		// with a red face-up okey 4*2*2=16.
		if(groupSizeList.size()==7){//cifte durumu kontrolleri
			
			int a=doubleCheck(mGoogleApiClient, okeyBankoGameScreen, handClone, groupSizeList, okeyTile);
			if(discardedTile.equals(okeyTile)){
				if(a!=0){
					SharedPreferences sh_Pref = okeyBankoGameScreen.getSharedPreferences("HS_SHARED_PREF",Context.MODE_PRIVATE);
					if(sh_Pref.getBoolean("HS_CONS_SEVEN_PAIRS_JOKER", false) == false){
					okeyBankoGameScreen.unlockAchievements(okeyBankoGameScreen.getResources().getString(R.string.achievement_seven_pairs_with_joker));
					Editor editor = sh_Pref.edit();
					editor.putBoolean("HS_CONS_SEVEN_PAIRS_JOKER", true);
					editor.commit();
				}
				}
				return a*2*penaltyPoint;
			}
			else{
				return a*penaltyPoint;
			}
		}
		else{
			toplam=0;
			for(int i=0;i<groupSizeList.size();i++){
				// Each group is the next slice of handClone, e.g. sizes 3,4 give slices [0,3) and
				// [3,7).
				handTileList=handClone.subList(toplam, groupSizeList.get(i)+toplam);
				List<Tile> handTileClone=Utility.cloneList(handTileList);
				if(controlFalseJoker){
					Utility.replaceJoker(handTileClone, okeyTile);
				}
				toplam+=groupSizeList.get(i);

				
				
				
				
				// Outside the pairs layout a group under 3 tiles can be neither set nor run, so
				// the hand fails.
				if(handTileList.size()<3)
					return 0;
				// Jokers are pulled out of handTileClone, not the handClone view, so the set and
				// run checks see real tiles plus a joker count.
				Queue<Tile> queueJoker=getJokerQueue(handTileClone);//tum jokerler linked liste atildi
				
				boolean control1=isSets(queueJoker, handTileClone);
				// The run check runs only when the group is not already a set.
				boolean control2=!control1 && isRuns(queueJoker, handTileClone);
				boolean control3=control1;

				if(control2 || control3);
					
				else{
					return 0;
				}
			}//for
		}//else sonu
		
		// Every group passed, so the finishing discard decides between DOUBLE and SINGLE.
		if(discardedTile.equals(okeyTile)){
			return DOUBLE*penaltyPoint;
		}
		else{
			return SINGLE*penaltyPoint;
		}

	}
	
	/**
	 * Expects every group to have size 2, so pair i sits at indexes 2i and 2i+1; returns 0 or
	 * DOUBLE.
	 */
	public static int doubleCheck(GoogleApiClient mGoogleApiClient,OkeyBankoGameScreen okeyBankoGameScreen,List<Tile> handTileList,List<Integer> groupSizeList,Tile okeyTile){
		for(int i=0;i<groupSizeList.size();i++){	

			if(groupSizeList.get(i)==2){

				// A pair passes when either tile is the okey tile or both tiles are equal.
				if(handTileList.get(i*2).equals(okeyTile)){

				}
				else if(handTileList.get((i*2)+1).equals(okeyTile)){

				}

				else if(!handTileList.get(i*2).equals(handTileList.get((i*2)+1))){
					//hic bir seyi yok
					return 0;
				}
			}
			else{
				return 0;
			}
		}

		
		// Control Double achievement
		SharedPreferences sh_Pref = okeyBankoGameScreen.getSharedPreferences("HS_SHARED_PREF",Context.MODE_PRIVATE);
		// The seven-pairs achievement is unlocked once, guarded by a stored flag.
		if(sh_Pref.getBoolean("HS_CONS_SEVEN_PAIRS", false) == false){
			okeyBankoGameScreen.unlockAchievements(okeyBankoGameScreen.getResources().getString(R.string.achievement_seven_pairs));
			Editor editor = sh_Pref.edit();
			editor.putBoolean("HS_CONS_SEVEN_PAIRS", true);
			editor.commit();
		}
		
		return DOUBLE;


	}
	/**
	 * Tests whether tiles plus the queued jokers form one run; powerSet marks values 0 to 13, with
	 * slot 13 standing for value 0 after the top value.
	 */
	public static boolean isRuns(Queue<Tile> queueJoker,List<Tile> handTileList){
		// ornek kullaniim [{true},{null}...{null},{true,true,true}]
		Integer []powerSet=new Integer[14];

		boolean control3=false;
		int colour=handTileList.get(0).getColour();
		for(int i=0;i<handTileList.size();i++){
			// The first pass succeeds only if every tile shares the first tile's colour and no
			// value repeats.
			if(powerSet[handTileList.get(i).getValue()]==null && colour==handTileList.get(i).getColour()){
				powerSet[handTileList.get(i).getValue()]=1;
			}
			else{
				control3=false;
				break;
			}
			if(i==handTileList.size()-1)
				control3=true;
		}

		//RUN OLUSTURULMASINA KATILACAK MI?
		int sum;
		if(queueJoker.size()==2){
			// Value 0 is moved to slot 13 when its low neighbours are absent, so it can close a
			// run at the top.
			if(powerSet[0]!=null && powerSet[1]==null && powerSet[2]==null && powerSet[3]==null){//13 den oncesi kontrol edilir
				powerSet[0]=null;
				powerSet[13]=1;
			}
			sum=handTileList.size()+queueJoker.size();
			// From the lowest marked slot, a window of sum slots must hold sum minus jokers real
			// tiles; e.g. 4,5,7 plus one joker gives sum 4, slots 4 to 7 hold 3, and 3+1=4 passes.
			for(int i=0;i<=(14-(sum));i++){
				if(powerSet[i]!=null){
					int count=0;
					for(int h=i;h<i+sum;h++){
						if(powerSet[h]!=null){
							count++;
						}
					}
					if(count+2==sum){
						control3 = true;
					}
					else{
						control3 = false;
					}
					break;
				}
			}
		}
		else if(queueJoker.size()==1){
			if(powerSet[0]!=null && powerSet[1]==null && powerSet[2]==null){//13 den oncesi kontrol edilir
				powerSet[0]=null;
				powerSet[13]=1;
			}
			sum=handTileList.size()+queueJoker.size();
			for(int i=0;i<=(14-(sum));i++){
				if(powerSet[i]!=null){
					int count=0;
					for(int h=i;h<i+sum;h++){
						if(powerSet[h]!=null){
							count++;
						}
					}
					if(count+1==sum){
						control3 = true;
					}
					else{
						control3 = false;
					}
					break;
				}
			}
		}
		else if(queueJoker.size()==0){
			if(powerSet[0]!=null && powerSet[1]==null){//13 den oncesi kontrol edilir
				powerSet[0]=null;
				powerSet[13]=1;
			}
			// Without jokers every slot from the lowest marked value onward must be filled.
			for(int i=0;i<=(14-(handTileList.size()));i++){
				if(powerSet[i]!=null){
					for(int h=i;h<i+handTileList.size();h++){
						if(powerSet[h]==null){
							control3 = false;
							break;
						}
					}
					break;
				}
			}
		}
		return control3;
	}

	/**
	 * A set needs one value in distinct colours, at most 4 tiles, and 3 or 4 members counting
	 * jokers.
	 */
	public static boolean isSets(Queue<Tile> queueJoker,List<Tile> handTileList){
		if(handTileList.size()>4){
			return false;
		}
		Integer []powerSet=new Integer[4];
		int value=handTileList.get(0).getValue();
		boolean control4=false;
		for(int i=0;i<handTileList.size();i++){
			// The colour indexes powerSet, so a repeated colour or a different value fails at
			// once.
			if(powerSet[handTileList.get(i).getColour()]==null && value==handTileList.get(i).getValue()){
				powerSet[handTileList.get(i).getColour()]=1;
			}
			else{
				control4=false;
				break;
			}
			if(i==handTileList.size()-1)
				control4=true;
		}
		int k=0;
		if(control4){
			for (Integer integer : powerSet) {
				if (integer != null) {
					k++;
				}
			}
			for(int i=0;i<queueJoker.size();i++){
				k++;
			}
			// E.g. red 5, black 5 and one joker give 2+1=3 and pass.
			if(k==3 || k==4){
				control4=true;
			}
			else{
				control4=false;
			}
		}
		return control4;
	}

	/**
	 * Moves every tile equal to the false-joker tile out of the given list into a new queue,
	 * mutating the argument.
	 */
	public static Queue<Tile> getJokerQueue(List<Tile> handTileClone){

		Queue<Tile> queueJoker=new LinkedList<Tile>();//tum jokerleri linked listte topladik

		for(int i=0;i<handTileClone.size();i++){
			if(handTileClone.get(i).equals(TileSet.createFalseJoker())){
				queueJoker.add(handTileClone.remove(i));//jokerleri listeden silerek yeni listeye attik
				// Stepping back keeps the index on the tile that shifted into the removed slot.
				i--;
			}
		}
		return queueJoker;
	}
	/**
	 * Returns the first tile of the matrix's tile list.
	 */
	public static Tile removeTileFromMatrix(Matrix matrix,Tile onceTile){

		return matrix.getTileList().get(0);
	}
	
	/**
	 * Scores every tile of the matrix by the tiles it still needs and appends one scored
	 * MatrixItem per tile to the matrix's item list.
	 */
	public static void calculateMatrixItemPoint(Matrix matrix,List<Tile> discardedTileList){
		// The flag makes repeated calls return without appending the items a second time.
		if(matrix.isMatrixItemPointCalculate()){
			return;
		}
		
		Tile temp;
		int matrixItemPoint;
		int colour,value;
		List<Tile> tileList=matrix.getTileList();
		boolean needLeft,needRight;
		for (int i = 0; i < tileList.size(); i++) {
			List<Tile> neededTileList=new ArrayList<Tile>();
			matrixItemPoint=0;
			temp=tileList.get(i);
			colour=temp.getColour();
			value=temp.getValue();
			needLeft=false;
			needRight=false;
			//birinin solu buyumeye ihtiyac duyuyor,digerinin sagi ya da ikisi de mevcut uc uca
			if(temp.getValue()==0){//RUN ICIN SOLA BAKMIYORUZ 
				needLeft=false;
				needRight=true;
			}
			else if(temp.getValue()==1){
				//sadece soluna bakarak en uygun olanı verecegiz
				needLeft=false;
				needRight=true;
				if(matrix.getMatrix()[colour][value-1]==null){
					neededTileList.add(new Tile(colour,value-1));
				}
			}
			else if(temp.getValue()==TileSet.MAX_NUMBER){//sadece soluna bakmasi yeterlidir
				//ama hem bunun sagina , hem de asagisinin buna ihtiyaci olacak
				if(matrix.getMatrix()[colour][0]!=null || matrix.getMatrix()[colour][11]!=null){
					if(matrix.getMatrix()[colour][0]==null){
						neededTileList.add(new Tile(colour, 0));
					}
					else if(matrix.getMatrix()[colour][11]==null){
						neededTileList.add(new Tile(colour, 11));
					}
				}
				needLeft=true;
				needRight=false;
			}
			else{
				needLeft=true;
				needRight=true;
			}
			//bu asamada diagonal olusturulmamis durumlar eklenmis olucak singlelar ile beraber
			if(needLeft){
				//örnekleme 6 1 2
				//3 4 5 6 12
				if(matrix.getMatrix()[colour][value-1]!=null || matrix.getMatrix()[colour][value-2]!=null){
					// If either left neighbour exists, the nearer missing one is requested: empty
					// value-1 first, else an empty value-2.
					if(matrix.getMatrix()[colour][value-1]==null){//1 i isteriz
						neededTileList.add(new Tile(colour, value-1));
					}
					else{//2 yi de isteriz
						if(matrix.getMatrix()[colour][value-2]==null){
							neededTileList.add(new Tile(colour, value-2));
						}
					}
				}
			}
			if(needRight){
				// Rightward neighbours wrap modulo 13, so value 12 looks at 0 and 1.
				if(matrix.getMatrix()[colour][(value+1)%13]!=null || matrix.getMatrix()[colour][(value+2)%13]!=null){
					if(matrix.getMatrix()[colour][(value+1)%13]==null){
						neededTileList.add(new Tile(colour, (value+1)%13));
					}
					else{
						if(matrix.getMatrix()[colour][(value+2)%13]==null){
							neededTileList.add(new Tile(colour, (value+2)%13));
						}
					}
				}
			}//sona geldik diagonal olusturduk dusunurken
			//bu asamada set olusturmak icin neye ihtiyac duyulacagilinebilir
			boolean control []=new boolean[4];
			// k counts the colours missing at this value; exactly two missing means a pair, and
			// both missing colours are requested.
			int k=0;//0 - 1 - 2 
			for(int h=0;h<4;h++){
				if(matrix.getMatrix()[h][value]==null){
					control[h]=true;
					k++;
				}
				else{
					control[h]=false;
				}
			}
			if(k==2){
				for(int j=0;j<4;j++){
					if(control[j]){
						neededTileList.add(new Tile(j,value));
					}
				}
			}
			//bu asamada powerSet olusturmak icin neye ihtiyac oldugunu bulduk
			//bulunan taslara point atamasi yapiyoruz

			for(Tile t:neededTileList){
				// Each needed tile scores 2 minus its copies in the discard pile, floored at 0;
				// discarded once adds 1, twice adds nothing.
				k=2-Collections.frequency(discardedTileList,t);
				if(k>0){
					matrixItemPoint+=k;
				}
			}
			//matrix items e point larini ekliyoruz
			matrix.getMatrix()[colour][value].getZone().get(0).setPoint(matrixItemPoint);
			matrix.getMatrix()[colour][value].getZone().get(0).setTile(new Tile(colour, value));
			matrix.getMatrixItemList().add(matrix.getMatrix()[colour][value].getZone().get(0));	
		}

		matrix.setMatrixItemPointCalculate(true);
	}	
	

	/**
	 * Flattens groups into a fresh tile list, tiles then jokers per group, and checks it with
	 * face-up and false-joker handling off; true for any nonzero score.
	 */
	public static boolean isHandReallyFinished(GoogleApiClient mGoogleApiClient,OkeyBankoGameScreen okeyBankoGameScreen,Tile lastTile, Tile okeyTile, List<Group> handGroupList){
		List<Tile> handClone=new ArrayList<Tile>();
		List<Integer> groupSizeList=new ArrayList<Integer>();
		int groupSize=0;
		for(int i=0;i<handGroupList.size();i++){
			// A group's size counts its jokers, matching the tiles added below.
			groupSize=handGroupList.get(i).getTileList().size()+handGroupList.get(i).getJokerList().size();
			for(Tile t:handGroupList.get(i).getTileList()){
				handClone.add(new Tile(t.getColour(), t.getValue()));
			}
			for(Tile t:handGroupList.get(i).getJokerList()){
				handClone.add(new Tile(t.getColour(), t.getValue()));
			}
			groupSizeList.add(groupSize);
		}

		if(isHandFinished(mGoogleApiClient, okeyBankoGameScreen, handClone, groupSizeList, okeyTile, lastTile,false,false)>0){
			return true;
		}
		return false;
	}
}
