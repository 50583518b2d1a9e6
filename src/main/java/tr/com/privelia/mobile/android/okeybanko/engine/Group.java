/*
 * Holds one meld of a hand: its tiles, its jokers, a status that says whether it is a set or a
 * run, and an id. determineNeededTiles fills the list of tiles that would extend the meld, and the
 * list of tiles that could join it if a joker fills a gap. calculateGroupPoint scores the meld
 * from the needed tiles against the discard pile. GroupComparatorByPoint orders groups by that
 * stored score.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Group implements Serializable{
	private List<Tile> tileList;
	private List<Tile> neededTileList;
	/**
	 * Jokers are kept apart from tileList; groupMemberCount adds both.
	 */
	private List<Joker> jokerList;
	private GroupStatus groupStatus;
	private int groupId;
	private double groupPoint;
	
	/**
	 * Tiles two steps beyond a run end, each paired with the gap tile a joker would take.
	 */
	private List<UsedWithJokerGroupTile> usedWithJokerGroupTileList;
	
	public Group(int id){
		tileList=new ArrayList<Tile>();
		neededTileList=new ArrayList<Tile>();
		jokerList=new ArrayList<Joker>();
		usedWithJokerGroupTileList=new ArrayList<UsedWithJokerGroupTile>();
		groupId=id;
	}
	
	enum GroupType{
		SET,RUN;
	}
	
	
	/**
	 * Each status carries the GroupType that useableTiles and determineNeededTiles branch on, so a
	 * status must be set before either is called.
	 */
	enum GroupStatus{
		RUN_JOKER_USED(GroupType.RUN),RUN_JOKER_NEEDED(GroupType.RUN),RUN_JOKER_LESS(GroupType.RUN),
		SET_JOKER_USED(GroupType.SET),SET_JOKER_LESS(GroupType.SET);
		private GroupType groupType; 
		GroupStatus(GroupType groupType) {
			this.setGroupType(groupType);
		}
		private void setGroupType(GroupType groupType) {
			this.groupType = groupType;
		}
		public GroupType getGroupType(){
			return groupType;
		}
	}
	
	public void addTile(Tile t){
		this.tileList.add(t);
	}
	public void addTileList(List<Tile> l){
		for (int i = 0; i < l.size(); i++) {
			this.tileList.add(l.get(i));
		}
	}
	public void removeTile(Tile t){
		this.tileList.remove(t);
	}
	
	public int elementCount(){
		return this.tileList.size();
	}
	
	public void setTileList(List<Tile> tileList) {
		this.tileList = tileList;
	}
	
	public List<Tile> getTileList() {
		return tileList;
	}
	
	public void setStatus(GroupStatus groupStatus){
		this.groupStatus = groupStatus;
	}
	
	public GroupStatus getStatus(){
		return this.groupStatus;
	}
	
	public void setGroupId(int groupId){
		this.groupId = groupId;
	}
	public int getGroupId(){
		return this.groupId;
	}
	
	//RUN VE SET ICIN YAZILDI
	public List<UseableGroupTile> useableTiles(){
		// A run of 4 or more can spare its two end tiles, and a set of 4 can spare any tile;
		// smaller groups spare none.
		List<UseableGroupTile> usableList=new ArrayList<UseableGroupTile>();
		int i=0,c=tileList.size();
		if(groupStatus.getGroupType()==GroupType.RUN){
			if(c>3){
				//4 veya fazla ise bir baska bir gruba tas atabilir
				usableList.add(new UseableGroupTile(tileList.get(--c),groupId));
				usableList.add(new UseableGroupTile(tileList.get(0),groupId));
			}
		}
		else if(groupStatus.getGroupType()==GroupType.SET){
			//joker disindaki sayilabilir uygun adada coplerde ekleyebilir
			//cunku uzaklasmayacaktir.
			if(c>3){
				for(;i<c;i++){
					usableList.add(new UseableGroupTile(tileList.get(i),groupId));
				}
			}
		}
		return usableList;
	}
	
	/**
	 * Entries are appended to the existing lists, so each call adds to what earlier calls left
	 * there.
	 */
	public void determineNeededTiles(){
		if(groupStatus.getGroupType()==GroupType.RUN){
			// Run neighbours: the value below the first tile when above 0, and the value above the
			// last tile when the last is 1 to 11; the top value asks for 0.
			if(tileList.get(0).getValue()>0)
				neededTileList.add(new Tile(tileList.get(0).getColour(),tileList.get(0).getValue()-1));
			if(tileList.get(tileList.size()-1).getValue()>0 && tileList.get(tileList.size()-1).getValue()<12)
				neededTileList.add(new Tile(tileList.get(0).getColour(),tileList.get(tileList.size()-1).getValue()+1));
			else if(tileList.get(tileList.size()-1).getValue()==TileSet.MAX_NUMBER){
				neededTileList.add(new Tile(tileList.get(0).getColour(),0));	
			}
			
			UsedWithJokerGroupTile uwjgt;
			// E.g. a run 4,5,6 records tile 2 with gap 3 and tile 8 with gap 7.
			if(tileList.get(0).getValue()>1){
				uwjgt=new UsedWithJokerGroupTile(tileList.get(0).getColour(),tileList.get(0).getValue()-2);			
				uwjgt.setJokerReplaceTile(new Tile(tileList.get(0).getColour(),tileList.get(0).getValue()-1));
				usedWithJokerGroupTileList.add(uwjgt);

			}
			if(tileList.get(tileList.size()-1).getValue()>0 && tileList.get(tileList.size()-1).getValue()<11){
				uwjgt=new UsedWithJokerGroupTile(tileList.get(0).getColour(),tileList.get(tileList.size()-1).getValue()+2);			
			uwjgt.setJokerReplaceTile(new Tile(tileList.get(0).getColour(),tileList.get(tileList.size()-1).getValue()+1));
			usedWithJokerGroupTileList.add(uwjgt);

			}
			else if(tileList.get(tileList.size()-1).getValue()==11){
				// A run ending at 11 can reach 0 through a joker standing for 12.
				uwjgt=new UsedWithJokerGroupTile(tileList.get(0).getColour(),0);			
				uwjgt.setJokerReplaceTile(new Tile(tileList.get(0).getColour(),12));
				usedWithJokerGroupTileList.add(uwjgt);
			}

		}
		else if(groupStatus.getGroupType()==GroupType.SET){
			// A set under 4 tiles asks only for the first missing colour and returns, so joker
			// replacement tiles are not added in that case.
			if(tileList.size()<4){
				boolean control []=new boolean[4];
				for(Tile t:tileList){
					control[t.getColour()]=true;
				}
				for(int i=0;i<4;i++){
					if(!control[i]){
						neededTileList.add(new Tile(i,tileList.get(0).getValue()));
						return;
					}
				}
			}
			
		}
		// Each joker's replaced tile is also needed, so the real tile can take its place.
		for (int i = 0; i < jokerList.size(); i++) {
			neededTileList.add(jokerList.get(i).getJokerReplacedTile());
		}
	}

	public void setNeededTileList(List<Tile> neededTileList) {
		this.neededTileList = neededTileList;
	}

	public List<Tile> getNeededTileList() {
		return neededTileList;
	}

	public void setJokerList(List<Joker> jokerList) {
		this.jokerList = jokerList;
	}

	public List<Joker> getJokerList() {
		return jokerList;
	}

	public int groupMemberCount(){
		return (getTileList().size() + getJokerList().size());
	}
	
	/**
	 * Each needed tile scores 2 minus its copies in the discard pile, floored at 0, and the total
	 * is also stored as groupPoint.
	 */
	public double calculateGroupPoint(List<Tile> discardedTileList){
		determineNeededTiles();
		int k;
		double grpPoint=0;
		for(Tile t:getNeededTileList()){
			k=2-Collections.frequency(discardedTileList,t);
			if(k>0){
				grpPoint+=k;
			}
		}
		groupPoint=grpPoint;
		return grpPoint;
	}
	
	
	/**
	 * Tiles first, then " - - - ", then jokers.
	 */
	public String toString(){
		String tmp = "";
		for(int i=0; i< getTileList().size(); i++){
			tmp += getTileList().get(i) + "  ,";
		}
		tmp += " - - - ";
		for(int i=0; i< getJokerList().size(); i++){
			tmp += getJokerList().get(i) + "  ,";
		}
		return tmp;
	}

	public void setGroupPoint(double groupPoint) {
		this.groupPoint = groupPoint;
	}

	public double getGroupPoint() {
		return groupPoint;
	}

	public void setUsedWithJokerGroupTileList(
			List<UsedWithJokerGroupTile> usedWithJokerGroupTileList) {
		this.usedWithJokerGroupTileList = usedWithJokerGroupTileList;
	}

	public List<UsedWithJokerGroupTile> getUsedWithJokerGroupTileList() {
		return usedWithJokerGroupTileList;
	}
}
