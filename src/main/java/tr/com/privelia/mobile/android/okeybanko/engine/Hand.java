/*
 * Turns a hand of tiles into completed groups, partial combinations and leftovers, then picks a
 * tile to discard. generateMap places every tile in a colour-by-value grid (map) and starts every
 * tile in discardTileList. analyzeHand first pulls complete runs and sets out into groupList,
 * clearing their grid cells. It then gathers near-complete runs and sets into Matrix objects that
 * record their missing tiles, and spends jokers or tiles borrowed from groups to turn matrices
 * into groups. It repeats the matrix scan while any step changes something, and returns the tiles
 * of each consumed matrix to discardTileList. The private methods share map, matrixList,
 * groupList, discardTileList, useableGroupTileList and tempJokerList, so generateMap (or the
 * two-argument constructor) must run before analyzeHand, and analyzeHand before
 * determineDiscardTile.
 */
package tr.com.privelia.mobile.android.okeybanko.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import tr.com.privelia.mobile.android.okeybanko.engine.Group.GroupStatus;
import tr.com.privelia.mobile.android.okeybanko.engine.Group.GroupType;

public class Hand implements Serializable 
{
	/**
	 * Loop flag for analyzeHand. It starts true so the first pass runs, and any step that forms a
	 * new group sets it true again to request another pass.
	 */
	private boolean analyze = true;
	/**
	 * Tiles not yet placed in a group or matrix. It starts as a copy of the whole hand, loses
	 * tiles as they join groups or matrices, regains the rest of a matrix's tiles when that matrix
	 * is consumed, and determineDiscardTile appends its choice.
	 */
	private List<Tile> discardTileList ;
	
	private List<Tile> jokerList ;
	/**
	 * Set by updateCreateNewGoup: true while groupList holds fewer than four groups. It gates
	 * every step that builds a group out of a matrix.
	 */
	boolean createNewGoup ;
	/**
	 * Last group id handed out. nextGroupId pre-increments it, so the first id is 1.
	 */
	private int sequenceGroupId ;
	
	/**
	 * Partial combinations found by analyzeMatrix. Each one is removed once a group is built from
	 * it.
	 */
	private List<Matrix> matrixList ;
	private List<Group> groupList ;
	/**
	 * Grid indexed [colour][value]; each cell holds a zone of MatrixItems for that tile, or null
	 * once its tiles have been used by groups.
	 */
	private Matrix map ;
	/**
	 * Pre-incremented by generateMatrixList, so matrix ids start at 1 and stay apart from map's 0,
	 * mapClone's -2 and the -1 that marks an item with no matrix.
	 */
	private int sequencexMatrixId ;
	
	/**
	 * Working copy of jokerList made in analyzeHand. Index 0 is removed for each joker placed,
	 * while jokerList itself is left as built.
	 */
	private List<Tile> tempJokerList ;
	/**
	 * Filled with the same items as map in generateMap; the analysis methods here never modify it.
	 */
	private Matrix mapClone;
	/**
	 * Tiles that existing groups offer through useableTiles(), each tagged with its group id.
	 * createNewGroupFromUseableTile borrows them to complete a matrix.
	 */
	private List<UseableGroupTile> useableGroupTileList ;
	
	private void initialization()
	{
		discardTileList =  new ArrayList<Tile>();
		
		jokerList = new ArrayList<Tile>();
		
		matrixList = new ArrayList<Matrix>();
		groupList = new ArrayList<Group>();
		map = new Matrix(0) ;
		mapClone = new Matrix(-2);
		
		useableGroupTileList = new ArrayList<UseableGroupTile>() ;
		
		
	}
	
	
	
	
		
	public Hand() 
    {
		initialization();
    }
    
	
	/**
	 * Same as new Hand() followed by generateMap, so the hand is ready for analyzeHand.
	 */
	public Hand(List<Tile> cardList, Tile okey)
    {
		initialization();
		
		generateMap(cardList,okey);
    }
	
	/**
	 * Runs the full analysis in three phases: the group-and-matrix loop, one swap of a discard
	 * tile for a joker-filled gap, and placing the remaining jokers in existing groups. Each phase
	 * consumes entries of tempJokerList, so later phases see only the jokers left over.
	 */
	public void analyzeHand()
	{
		analyzeGroup();
		analyzeMatrix();
		
		
		tempJokerList = Utility.cloneList(jokerList);
		boolean created = false; 
		
		// Each pass clears the flag first, so the loop ends after a pass in which no group was
		// built.
		while(analyze)
		{
			analyze =false;
			
			// Borrowing a group's tile is tried only while fewer than four groups exist.
			updateCreateNewGoup();
			if(useableGroupTileList.size()>0 && createNewGoup == true)
				createNewGroupFromUseableTile();
			
			
			updateCreateNewGoup();
			
			// Each successful placement removes index 0, so the list shrinks during the loop and
			// some jokers may go unvisited in this pass. Each joker is tried afresh.
			for(int i = 0 ; i < tempJokerList.size(); i++)
			{
				// Each joker first tries a four-value window over a matrix group; if that fails
				// and groups are still allowed, addJoker2Run tries a missing run tile and then any
				// missing tile.
				created = addJoker2MatrixGroup(false);
				
				updateCreateNewGoup();
				if(!created && createNewGoup )
					created = addJoker2Run(created);
			}
			
			// Groups just built took tiles out of the grid and reset their matrix ids, so the
			// matrices are rebuilt from the grid that is left.
			if(analyze)
				analyzeMatrix();
		}
		
		// Looks for one leftover tile that matches a tile a group marked as filled by a joker. The
		// tile joins the group, a joker taking over that tile's replace-tile is recorded, and one
		// joker is used. breakSwitch stops all loops after the first match, so at most one swap
		// happens.
		boolean breakSwitch =false ;
		for(int i = 0 ; i < tempJokerList.size(); i++)
		{
			for(int j = 0 ; j < discardTileList.size(); j++)
			{
				for(int k = 0 ; k < getGroupList().size(); k++)
				{
					if(getGroupList().get(k).getUsedWithJokerGroupTileList().size() == 0)
						continue;
					
					Group tempGroup = getGroupList().get(k) ;
					
					List<UsedWithJokerGroupTile> usedWithJokerGroupTileList = tempGroup.getUsedWithJokerGroupTileList();   
					
					for(int n = 0; n < usedWithJokerGroupTileList.size(); n++ )
					{
						 
						if(usedWithJokerGroupTileList.get(n).equals(discardTileList.get(j)))
						{
							tempGroup.addTile(usedWithJokerGroupTileList.get(n));
							Joker joker = new Joker() ;
							joker.setJokerReplacedTile(usedWithJokerGroupTileList.get(n).getJokerReplaceTile());
							tempGroup.setStatus(GroupStatus.RUN_JOKER_USED);
							
							tempGroup.getJokerList().add(joker);
							
							
							// Removing by object drops the first equal tile, which is the matched
							// one.
							discardTileList.remove(discardTileList.get(j));
							tempJokerList.remove(0)  ;
							breakSwitch = true ;
							break ;
						}
						if(breakSwitch)
							break ;
					}
					if(breakSwitch)
						break ;
				}
				if(breakSwitch)
					break ;
			}
			if(breakSwitch)
				break ;
		}
		
		
		// addJoker2SomeWhereInOldGroups does not shrink tempJokerList, so the size read at each
		// test stays fixed and it runs once per leftover joker.
		for(int i = 0 ; i < tempJokerList.size(); i++)
		{
			addJoker2SomeWhereInOldGroups() ;
		}
		
		
		
	}
	
	
	/**
	 * Completes at most one matrix per call. It finds the first needed tile that equals a tile
	 * some group can spare, moves that tile out of its group and builds a new group from the
	 * needed tile's partners plus the borrowed tile. The rest of the matrix goes back to
	 * discardTileList.
	 */
	private void createNewGroupFromUseableTile()
	{
		for(int i = 0 ; i < matrixList.size() ; i++)
		{
			updateCreateNewGoup();
			if(!createNewGoup)
				break ;
			
			Matrix tempMatrix = matrixList.get(i);
			List<NeededMatrixTile> tempList = tempMatrix.getNeendedTileList();
			
			for(int j = 0 ; j < tempList.size(); j++)
			{
				NeededMatrixTile neededMatrixTile  = tempList.get(j);
    			
				for(int k = 0 ; k < useableGroupTileList.size() ; k++)
				{
					if(neededMatrixTile.equals(useableGroupTileList.get(k)))
					{
						int groupId = useableGroupTileList.get(k).getGroupId();
						
						Group tempGroup = getGroupById(groupId) ;
						
						// The donor group has changed, so its entries in useableGroupTileList are
						// dropped and refilled from its new useableTiles() below.
						tempGroup.removeTile(useableGroupTileList.get(k));
						
						Group group = new Group(nextGroupId());
						group.setStatus(GroupStatus.RUN_JOKER_LESS);
                        
                        group.addTileList(neededMatrixTile.getTileList());
                        group.addTile(useableGroupTileList.get(k));
                        
                        
                        addGroup(group);
                        
                        tempMatrix.removeMatrixItemList(neededMatrixTile.getTileList());
                        syncronizeMatrixZoneByTileList(neededMatrixTile.getTileList(), false);
                        
                        removeUseableGroupItemByGroupId(groupId);
                        
                        useableGroupTileList.addAll(tempGroup.useableTiles());
                        
                        
                        analyze = true ;
                        
                        int matrixId = matrixList.get(i).getMatrixId();
                        
                        // Freeing the matrix ids of the matrix's tiles lets a later analyzeMatrix
                        // pass treat those cells as unassigned.
                        setMatrixIdAsDefault(tempMatrix.getTileList(), matrixId);
                        
                        for(int n = 0 ; n< neededMatrixTile.getTileList().size(); n++)
                        	tempMatrix.getTileList().remove(neededMatrixTile.getTileList().get(n));
                        
                        discardTileList.addAll(tempMatrix.getTileList());
                        // Removing while iterating is safe here only because the method returns
                        // straight after.
                        matrixList.remove(i)  ;
                        return ;
					}
				}
			}
		}
	}
	/**
	 * For each group inside a matrix, slides a four-value window over the grid row of that group's
	 * colour. The first window holding at least three tiles becomes a new group, with a joker in
	 * the gap. Returns the given flag unchanged when no window qualifies.
	 */
	private boolean addJoker2MatrixGroup(boolean created)
	{
		for(int i = 0 ; i< matrixList.size(); i++)
    	{
    		updateCreateNewGoup();
    		
    		if(matrixList.get(i).getGroupList().size()> 0 && createNewGoup )
    		{
    			Matrix tempMatrix = matrixList.get(i) ;
    			
    			for(int j = 0 ; j< tempMatrix.getGroupList().size(); j++)
    			{
    				Group tempGroup = tempMatrix.getGroupList().get(j);
    				
    				int start = tempGroup.getTileList().get(0).getValue();
    				
    				int startColour = tempGroup.getTileList().get(0).getColour();
    				
    				// Windows start from the group's first value, one window for each tile past the
    				// second.
    				for(int k = start; k < start + tempGroup.getTileList().size()  +1 -3; k++)
    				{
    					int divide =0 ;
    					// Example: colour 1 with values 5, 6 and 8 present and start 5 gives
    					// divide 3, so the window 5 to 8 becomes tiles 5, 6, 8 plus a joker
    					// replacing (1, 7).
    					for(int l = k ; l != (k+4)%13; l++, l%=13)
    					{
    						if(map.getMatrix()[startColour][l] != null)
    							divide ++ ;
    					}
    					
    					if(divide >=3)
    					{
    						
    						Group groupGroup = new Group(nextGroupId());
    						groupGroup.setStatus(GroupStatus.RUN_JOKER_USED);
    						
    						   						
    						boolean jokerUsed = false; 
    						
    						for(int f = k ; f != (k+4)%13; f++,f%=13)
    						{
    							if(map.getMatrix()[startColour][f] != null)
    								groupGroup.addTile(new Tile(startColour, f));
    							else
    							{
    								Joker joker = new Joker() ;
    								joker.setJokerReplacedTile(new Tile(startColour, f));
    								groupGroup.getJokerList().add(joker);
    								
    								jokerUsed = true ;
    							}
    						}
    						
    						// When all four cells are present, the joker is still spent, with no
    						// replaced tile, making a five-member group.
    						if(!jokerUsed)
    						{
    							Joker joker = new Joker() ;
								joker.setJokerReplacedTile(null);
								groupGroup.getJokerList().add(joker);
    						}
    						
    						addGroup(groupGroup);
    						tempJokerList.remove(0)  ;
    						
    						int matrixId = tempMatrix.getMatrixId();
    						
    						setMatrixIdAsDefault(tempMatrix.getTileList(), matrixId);
    						
    						List<Tile> tempList = tempMatrix.getTileList();
    						
    						
    						// Only the tiles that went into the new group are removed from the
    						// matrix's list; the rest go to discardTileList.
    						for(int n = 0; n < groupGroup.getTileList().size(); n++)
    							tempList.remove(groupGroup.getTileList().get(n));
    							
    						syncronizeMatrixZoneByTileList(groupGroup.getTileList(), false);
    						
    						discardTileList.addAll(tempList);
    						matrixList.remove(i)  ;
    						analyze = true ;
    						created = true ;
    						return created ;
    						
    					}
    				}
    			}
    		}
    	}
		return created ;
	}
	
	/**
	 * Consumes the first matrix that has a needed run tile, using one joker for that tile. If none
	 * exists and groups are still allowed, addJoker2Matrix accepts a needed tile of any type.
	 */
	private boolean addJoker2Run(boolean created)
	{
		for(int h = 0 ; h < matrixList.size(); h++) 
		{
			Matrix tempMatrix = matrixList.get(h)  ;
			List<NeededMatrixTile> list = tempMatrix.getNeendedTileList();
			boolean gMock = false ;
			
			for(NeededMatrixTile neededMatrixTile : list)
			{
				if(neededMatrixTile.getGroupType() == GroupType.RUN)
				{
					
					int matrixIdx = tempMatrix.getMatrixId();
					
					createJokerGroup(neededMatrixTile);
					
					setMatrixIdAsDefault(tempMatrix.getTileList(), matrixIdx);
							
					List<Tile> tempList = matrixList.get(h).getTileList();
								
								
					for(int n = 0; n < neededMatrixTile.getTileList().size(); n++)
						tempList.remove(neededMatrixTile.getTileList().get(n));
								
					discardTileList.addAll(matrixList.get(h).getTileList());
					
					matrixList.remove(h)  ;
					
					created = true ;
					analyze = true ;
					tempJokerList.remove(0)  ;
					gMock = true ;
					break ;
				}
			}
			if(gMock)   
				break  ;
		}
		// createNewGoup still holds the value set by the caller, since no group was added when
		// created is false.
		return !created && createNewGoup ? addJoker2Matrix(created) : created ;
	}
	
	/**
	 * Same as addJoker2Run without the type filter: the first needed tile of the first matrix that
	 * has one is filled with a joker.
	 */
	private boolean addJoker2Matrix(boolean created)
	{
		for(int h = 0 ; h < matrixList.size(); h++) 
		{
			Matrix tempMatrix = matrixList.get(h)  ;
			List<NeededMatrixTile> list = tempMatrix.getNeendedTileList();
			boolean gMock = false ;
			
			for(NeededMatrixTile neededMatrixTile : list)
			{
				int matrixIdx = tempMatrix.getMatrixId();
				
				createJokerGroup(neededMatrixTile);
				
				setMatrixIdAsDefault(tempMatrix.getTileList(), matrixIdx);
						
				List<Tile> tempList = matrixList.get(h).getTileList();
							
							
				for(int n = 0; n < neededMatrixTile.getTileList().size(); n++)
					tempList.remove(neededMatrixTile.getTileList().get(n));
							
				discardTileList.addAll(matrixList.get(h).getTileList());
				
				matrixList.remove(h)  ;
				
				created = true ;
				analyze = true ;
				tempJokerList.remove(0)  ;
				gMock = true ;
				break ;
			}
			if(gMock)   
				break  ;
		}
		return created ;
	}
	
	/**
	 * Gives one joker to the first group that can take one: a joker-free set of exactly three
	 * tiles, or any run. Needed tiles are computed on demand. A set with none is passed over and
	 * the search goes on.
	 */
	private void addJoker2SomeWhereInOldGroups()
	{
		for(int i = 0 ; i < groupList.size() ; i++)
		{
			Group group = groupList.get(i);
			
			Joker joker = new Joker();
			if(group.getStatus() == GroupStatus.SET_JOKER_LESS && group.getStatus().getGroupType() == GroupType.SET && group.getTileList().size() == 3)
			{
				if(group.getNeededTileList().size() == 0)
					group.determineNeededTiles();
				
				if(group.getNeededTileList().size() != 0)
				{
					addJoker2Group(group, joker, GroupStatus.SET_JOKER_USED);
					break ;
				}
			}
			else if(group.getStatus().getGroupType() == GroupType.RUN)
			{
				if(group.getNeededTileList().size() == 0)
					group.determineNeededTiles();
				
				if(group.getNeededTileList().size() != 0)
				{
					addJoker2Group(group, joker, GroupStatus.RUN_JOKER_USED);
					break;
				}
			}
		}
	}
	
	
	private void updateCreateNewGoup()
	{
		createNewGoup =  groupList.size() < 4 ;
	}

	/**
	 * Precondition: the group's needed list is non-empty. The first needed tile is removed so the
	 * next joker fills a different gap.
	 */
	private void addJoker2Group(Group group, Joker joker, GroupStatus groupStatus)
	{
		group.setStatus(groupStatus);
		
		joker.setJokerReplacedTile(group.getNeededTileList().remove(0));
		
		group.getJokerList().add(joker);
	}
	/**
	 * For each tile still in the grid, the first zone item carrying matrixId is reset to -1, the
	 * value the scans in analyzeMatrix and checkSetByValue treat as having no matrix.
	 */
	public void setMatrixIdAsDefault(List<Tile> tileList, int matrixId)
	{
		for(int i = 0 ; i < tileList.size(); i++)
		{
			Tile tile = tileList.get(i) ;
			 
			 
			if(map.getMatrix()[tile.getColour()][tile.getValue()] != null)
			{
				 
					for(MatrixItem matrixItem: map.getMatrix()[tile.getColour()][tile.getValue()].getZone()   )
					{
						if(matrixItem.getMatrixId() == matrixId)
						{
							matrixItem.setMatrixId(-1);
							break ;
						}
					}
			}
		}
	}
	
	/**
	 * Builds a run group from a needed tile's partners with a joker standing for the needed tile
	 * itself, then clears those partners' grid cells without touching discardTileList.
	 */
	private void createJokerGroup(NeededMatrixTile neededMatrixTile)
	{
		Group groupGroup = new Group(nextGroupId());
		groupGroup.setStatus(GroupStatus.RUN_JOKER_USED);
		
		groupGroup.addTileList(neededMatrixTile.getTileList());
		
		Joker joker = new Joker() ;
		joker.setJokerReplacedTile(neededMatrixTile);
		groupGroup.getJokerList().add(joker);
		groupGroup.determineNeededTiles();
		addGroup(groupGroup);
		
		syncronizeMatrixZoneByTileList(neededMatrixTile.getTileList(), false);
	}
	
	
	
	/**
	 * Decrementing i after a removal rechecks the element that shifted into slot i, so consecutive
	 * matches are all removed.
	 */
	private void removeUseableGroupItemByGroupId(int groupId)
	{
		for(int i = 0 ; i< useableGroupTileList.size() ; i++)
		{
			if(useableGroupTileList.get(i).getGroupId() == groupId)
			{
				useableGroupTileList.remove(i) ;
				i-- ;
			}
		}
	}
	/**
	 * Scans values 0 to 11 for runs in each colour, then for sets of that value. Runs are taken
	 * first, so a single tile used by a run is gone from the grid when its set is counted. Value
	 * 12 is checked for sets after the loop.
	 */
	private void analyzeGroup()
	{
		Tile [] tempTiles = new Tile[4] ;
		
		int i ,j ;
		
		for(i = 0 ;  i < map.getMatrix()[0].length  -2 ; i++)
		{
			
			for(j = 0 ; j< map.getMatrix().length ;  j++)
			{
				// tempTiles[j] holds the value just after the last run found in colour j. Example:
				// a run 3 to 6 stores 7, so starts 4, 5 and 6 are skipped.
				if((tempTiles[j] == null || tempTiles[j].getValue() <= i))
					addRunGroup(tempTiles, i, j);
				
				
			}
			
			checkSetGroup(i);
			
			
		}
		checkSetGroup(12);
		
	}
	/**
	 * A set needs the value present in at least three colours.
	 */
	private void checkSetGroup(int value)
	{
		int index =0 ; 
		
		for(int k = 0 ; k < map.getMatrix().length ; k++)
		{
			if( map.getMatrix()[k][value] != null)
				index++ ;
								
		}
		
		if(index >=3)
			addSetGroup(value);
	}
	
	
	/**
	 * Builds matrices from the grid left after groups were removed. For each value, pairs and
	 * partial sets come from checkSetByValue, then each present tile starts a run check. A window
	 * of four values with three tiles becomes a matrix with a group needing a joker; otherwise a
	 * window of three with two tiles becomes a matrix plus a needed tile for the gap.
	 */
	private void analyzeMatrix()
	{
		int i ,j  ,k  ;
		int matrixId =0 ;
		
		for( i = 0 ;  i < map.getMatrix()[0].length  -2 ; i++ )
		{
			
			checkSetByValue(i);
			
			for(j = 0 ; j< map.getMatrix().length ;  j++)
			{
				
				if(map.getMatrix()[j][i]!= null)
				{
					boolean ex = false ;
					
					matrixId = -1 ;
					
					MatrixZone matrixZone = map.getMatrix()[j][i];
					
					for(MatrixItem iterateZone : matrixZone.getZone())
					{
						
						if(iterateZone.getMatrixId() != -1)
						{
							matrixId = iterateZone.getMatrixId();
							break ;
						}
					}
					
					
						
						// With i+4 below the width of 14, only windows from start 0 to 9 are checked,
						// so the % 13 never wraps here.
						if(i+4 < map.getMatrix()[0].length)
						{
							
							int counter = 0 ;
							
							for( k = 0 ; k< 4 ; k++)
							{
								if(map.getMatrix()[j][(i+k) % 13] != null)
									counter++ ;
							}
							
							// Example: colour 1 with 3, 4 and 6 at i = 3 gives counter 3, so all
							// three join one matrix group with status RUN_JOKER_NEEDED.
							if(counter >=3)
							{
								ex = true ;
								
								
								matrixId =-1 ;
								
								int neededGroupId = -1 ;
								
								
								
								for( k = 0; k < 4 ; k++)
								{
									int index = (i + k )%13 ;
									
										if(map.getMatrix()[j][index]!= null)
								    	{
											Iterator<MatrixItem> zoneIterator =  map.getMatrix()[j][index].getZone().iterator(); 
											if(zoneIterator .hasNext())
								    		{
										    	  MatrixItem  item = zoneIterator.next();
							    		     
							    		         
							    		    // The first tile already in a matrix group supplies
							    		    // the matrix and group ids for the rest of the window;
							    		    // otherwise a new matrix and group are created at the
							    		    // first free tile.
							    		    if(item.isUsedInMatrixGroup())
							    		    {
							    		    	matrixId = item.getMatrixId();
							    		    	neededGroupId = item.getGroupId();
							    		    }
							    		    else if(!item.isUsedInMatrixGroup() && matrixId != -1 && neededGroupId != -1)
							    		    	addGroupList2Matrix( matrixId, neededGroupId, index ,j, item);
							    		    else
							    		    {
							    		    	if(matrixId == -1)
							    		    		matrixId = generateMatrixList();
						    		    	
								    		    	if(neededGroupId == -1)
								    		    		neededGroupId = getMatrixById(matrixId).generateGroup(GroupStatus.RUN_JOKER_NEEDED)  ;
								    		    
								    		   addGroupList2Matrix( matrixId, neededGroupId, index ,j, item);
							    		    }
											}	
								    	}
									
								}
								
							}
						}
					
					
					// A tile covered by a four-value window is not examined again as a three-value
					// window.
					if(ex)
						continue ;
					
					int ip = 0 ; 
					for( k = 0; k < 3;  k++)
					{
						if(map.getMatrix()[j][i+k] != null)
				    	{
				    		ip++ ;
				    	}						
							    		
					}
					// Example: colour 0 with 4 and 6 at i = 4: both tiles join one matrix and a
					// run tile (0, 5) listing 4 and 6 is recorded as needed.
					if( ip>= 2)
					{
						
						for( k = 0; k < 3 ; k++)
						{
							int index = (i + k )%13 ;
							if(map.getMatrix()[j][index]!= null)
					    	{
									Iterator<MatrixItem> zoneIterator = map.getMatrix()[j][index].getZone().iterator();
					    			MatrixItem  item  = zoneIterator.hasNext() ? zoneIterator.next() :  null ;
					    			
					    		     
					    		     if(item != null)
					    		     {
						    		    if(item.isUsedInMatrix())
						    		    	matrixId = item.getMatrixId();
						    		    else if(!item.isUsedInMatrix() && matrixId !=-1)
						    		    	addMatrixList( matrixId,  index ,j, item);
						    		    else
						    		    {
						    		    	matrixId = generateMatrixList();  
						    		    	
						    		    	addMatrixList( matrixId,  index ,j, item);
						    		    }
					    		     }
					    	}
					    	else
					    	{
					    		NeededMatrixTile mm = new NeededMatrixTile(j, index);
				    			
					    		mm.setGroupType(GroupType.RUN);
					    		
					    		if(matrixId == -1)
						    		 matrixId = generateMatrixList();  
					    		
					    		
					    		for(int m = 0; m < 3 ; m++)
					    		{
					    			 int l  = (i + m )%13 ;
					    			
					    			if(map.getMatrix()[j][l] != null)
					    				mm.getTileList().add(new Tile(j, l));  
					    		}
					    			
					    		
					    		getMatrixById(matrixId).addItemToNeendedTileList(mm);
					    		
					    		
					    	}
							    		
						}
						
						
						// Two adjacent tiles with an empty cell below them also need the lower
						// value. Example: 4 and 5 with 3 missing records (j, 3) listing 4 and 5.
						if(i > 0 && map.getMatrix()[j][i] != null && map.getMatrix()[j][i+1] != null && map.getMatrix()[j][i-1] == null)
			    		{
			    			NeededMatrixTile mm = new NeededMatrixTile(j, i-1);
			    			mm.setGroupType(GroupType.RUN);							
				    		
			    			mm.getTileList().add(new Tile(j, i));
			    			
			    			mm.getTileList().add(new Tile(j, i+1));
			    			
			    			getMatrixById(matrixId).addItemToNeendedTileList(mm);
				    		
			    		}
						
						if(i == 12 && map.getMatrix()[j][i] == null && map.getMatrix()[j][0] != null && map.getMatrix()[j][i+1] == null)
			    		{
			    			NeededMatrixTile mm = new NeededMatrixTile(j, i);
			    			mm.setGroupType(GroupType.RUN);							
				    		
			    			mm.getTileList().add(new Tile(j, i));
			    			mm.getTileList().add(new Tile(j, i + 1 ));
			    			
			    			getMatrixById(matrixId).addItemToNeendedTileList(mm);
				    		
			    		}
					}
				}							
			}
			
		}
		checkSetByValue(12);
	}
	/**
	 * Handles a value present in two or more colours. Present tiles join one matrix, reusing an
	 * existing matrix id found among their zone items. Each missing colour becomes a needed set
	 * tile that lists every present tile of that value. Example: value 7 in colours 0 and 2 gives
	 * needed tiles for colours 1 and 3.
	 */
	private void checkSetByValue(int value)
	{
		int index =0 ; 
		
		for(int k = 0 ; k < map.getMatrix().length ; k++)
		{
			if( map.getMatrix()[k][value] != null)
				index++ ;
								
		}
		
		if(index >= 2)
		{
			// Each colour overwrites this, so the last present tile with an assigned item decides
			// the matrix id.
			int matrixId  =-1 ;
			
			for(int k = 0 ; k < map.getMatrix().length ; k++)
			{
				if( map.getMatrix()[k][value] != null)
				{
					for(MatrixItem iterateZone : map.getMatrix()[k][value].getZone())
					{
						
						if(iterateZone.getMatrixId() != -1)
						{
							matrixId = iterateZone.getMatrixId();
							break ;
						}
					}
				}
			}
			
			
			for(int k = 0 ; k < map.getMatrix().length ; k++)
			{
				if( map.getMatrix()[k][value] != null)
				{
					Iterator<MatrixItem> zoneIterator = map.getMatrix()[k][value].getZone().iterator();
	    			MatrixItem  item  = zoneIterator.hasNext() ? zoneIterator.next() :  null ;
	    			
	    		     
	    		     if(item != null)
	    		     {
		    		    if(item.isUsedInMatrix())
		    		    	matrixId = item.getMatrixId();
		    		    else if(!item.isUsedInMatrix() && matrixId !=-1)
		    		    	addMatrixList( matrixId,  value ,k, item);
		    		    else
		    		    {
		    		    	matrixId = generateMatrixList();  
		    		    	
		    		    	addMatrixList( matrixId,  value ,k, item);
		    		    }
	    		     }
				}
				else
				{
					NeededMatrixTile mm = new NeededMatrixTile(k, value);
	    			
	    			mm.setGroupType(GroupType.SET);
	    			
		    		if(matrixId == -1)
			    		 matrixId = generateMatrixList();  
		    		for(int p = 0 ; p< 4 ; p++)
		    		{
		    			if(map.getMatrix()[p][value] != null)
		    				mm.getTileList().add(new Tile(p, value));  	
		    		}
		    		
		    		
		    		getMatrixById(matrixId).addItemToNeendedTileList(mm);
				}
			}
			
		}
	}
	/**
	 * Puts every colour holding the value into one set and clears those cells, also removing the
	 * tiles from discardTileList.
	 */
	private void addSetGroup(int value)
	{
		Group group = new Group(nextGroupId());
		
		for(int j = 0 ; j < map.getMatrix().length ; j++)
			if( map.getMatrix()[j][value] != null)
			{
				group.addTile(new Tile(j, value));
				syncronizeMatrixZone(value, j, true);   
			}
			
		group.setStatus(GroupStatus.SET_JOKER_LESS);
		addGroup(group);
	}
	
	/**
	 * Needed tiles are computed before registration, and the group's spare tiles become available
	 * to createNewGroupFromUseableTile.
	 */
	public void addGroup(Group group)
	{
		group.determineNeededTiles();
		groupList.add(group);
							
		useableGroupTileList.addAll(group.useableTiles());
	}
	
	/**
	 * Counts consecutive tiles from value i in colour j, continuing from 12 to 0. Example: 11, 12
	 * and 0 give counter 3 and form a run. At three or more the tiles become a group and leave the
	 * grid and discardTileList.
	 */
	private void addRunGroup(Tile [] tempTiles, int i, int j)
	{
		
		boolean isOkeyUsed = false ;
		int counter =0 ;
		int end = i ;
		while (end < 13 && map.getMatrix()[j][end] != null) 
		{
			end++ ;
			counter++ ;
		}
		
		if(end== 13 && map.getMatrix()[j][0] != null)
		{
			isOkeyUsed = true ;
			counter++ ;
		}
		
		
		if(counter>= 3)
		{
			
			Group group = new Group(nextGroupId());
			group.setStatus(GroupStatus.RUN_JOKER_LESS);
			while(i< 13 && map.getMatrix()[j][i] != null)
			{
				
				group.addTile(new Tile(j, i));
				syncronizeMatrixZone(i, j, true);  
				i++ ;
			}
			
			if(isOkeyUsed)
			{
				group.addTile(new Tile(j, 0));
				syncronizeMatrixZone(0, j, true);  
			}
			// i now points at the first empty value after the run, or 13 when it reached the end,
			// which blocks further runs in that colour during this scan.
			tempTiles[j] = new Tile(j, i);
			addGroup(group);
		}
			
	}
	
	private void syncronizeMatrixZoneByTileList(List<Tile>  usedTileListInMatrixGroup , boolean fromDiscardTileList)
	{
		for(int i = 0 ; i < usedTileListInMatrixGroup.size() ; i++)
		{
			syncronizeMatrixZone(usedTileListInMatrixGroup.get(i).getValue(), usedTileListInMatrixGroup.get(i).getColour(), fromDiscardTileList);
		}
	}
	
	/**
	 * Note the argument order: value first, then colour. A cell with one or no items is cleared,
	 * one of two items is removed, and larger zones are left as they are. A null cell returns
	 * early, so discardTileList is not touched in that case.
	 */
	private void syncronizeMatrixZone(int i, int j, boolean fromDiscardTileList)
	{
		if(map.getMatrix()[j][i] == null)
			return ;
		
		if(map.getMatrix()[j][i].getZone().size() == 1)
		{
			map.getMatrix()[j][i] = null;
		}
		else if( map.getMatrix()[j][i].getZone().size() == 2 )
		{
			map.getMatrix()[j][i].removeItem(map.getMatrix()[j][i].getZone().get(0));
			
		}
		else if(map.getMatrix()[j][i].getZone().size() == 0)
		{
			map.getMatrix()[j][i]= null;
		}
	
		
		if(fromDiscardTileList)
			discardTileList.remove(new Tile(j, i));	
	}
	
	
	/**
	 * Moves a tile from discardTileList into the matrix. It joins the group with the given id, or
	 * the matrix's only group when that id is not found.
	 */
	private void addGroupList2Matrix(int matrixId ,int neededGroupId , int i ,int j, MatrixItem item)
	{
		discardTileList.remove(new Tile(j, i));	
		
		
	
	     item.setGroupId(neededGroupId);
	     item.setMatrixId(matrixId);
	     
		 Matrix matrixItem = getMatrixById(matrixId);
	     matrixItem.addMatrixItem(j, i, item);
	    
	     
	     
	     Group groupItem =  matrixItem.getGroupById(neededGroupId); 
	     
	     
	     
	     if(groupItem != null)
	    	 groupItem.addTile(new Tile(j, i));
	     else if(matrixItem.getGroupList().size() == 1)
	    	 matrixItem.getGroupList().get(0).addTile(new Tile(j, i));
	     
	    
	     
	}	
	
	
	/**
	 * Like addGroupList2Matrix without a group; the matrix's element count grows by one per tile
	 * added.
	 */
	private void addMatrixList(int matrixId ,int i ,int j, MatrixItem item)
	{
		discardTileList.remove(new Tile(j, i));	
		
		Matrix matrixItem = getMatrixById(matrixId);
	    matrixItem.addMatrixItem(j, i, item);
	    item.setMatrixId(matrixId);
	    matrixItem.setElementCount(matrixItem.getElementCount() + 1);
	}
	/**
	 * Every tile, jokers included, goes into both grids as a cloned item with matrix id -1,
	 * meaning not yet in any matrix.
	 */
	public void generateMap(List<Tile> cardList,Tile okey)
    {
        
    	
        jokerList.addAll(Utility.getJokerList(cardList));
        
        discardTileList = Utility.cloneList(cardList);
        
        for(int i = 0 ; i< cardList.size(); i++)
        {
        	 map.addMatrixItem(cardList.get(i).getColour(), cardList.get(i).getValue(), new MatrixItem((Tile) cardList.get(i).clone(), -1)); 
        	 mapClone.addMatrixItem(cardList.get(i).getColour(), cardList.get(i).getValue(), new MatrixItem((Tile) cardList.get(i).clone(), -1));
        }
        
        int jokerCount =jokerList.size() ;
    }
	
	public int generateMatrixList()
	{
		sequencexMatrixId++ ;
		Matrix matrix = new Matrix(sequencexMatrixId);
		matrixList.add(matrix);
		return sequencexMatrixId; 
	}
	
	/**
	 * Registers a group with status RUN_JOKER_NEEDED directly in groupList, bypassing addGroup, so
	 * no needed or spare tiles are computed.
	 */
	public int generateGroup()
	{
		int groupId = nextGroupId();
		Group group = new Group(groupId);
		group.setStatus(GroupStatus.RUN_JOKER_NEEDED);
		groupList.add(group);
		return groupId ;
	}
	private Group getGroupById(int id)
	{
		for (Group grp : groupList)
			if(grp.getGroupId() == id)
				return grp ;
		return null ;
	}
	public int nextGroupId()
	{
		sequenceGroupId++ ;
		return sequenceGroupId ;
	}
	
	/**
	 * Returns null when no matrix has the id, for example after it was removed from matrixList.
	 */
	public Matrix getMatrixById(int matrixId)
	{
		for(Matrix matrix : matrixList)
		{
			if(matrix.getMatrixId() == matrixId)
				return matrix ;
		}
		
		return null ;
	}
	
	
	
	public void setDiscardTileList(List<Tile> discardTileList) {
		this.discardTileList = discardTileList;
	}
	public List<Tile> getDiscardTileList() {
		return discardTileList;
	}
	public void setJokerList(List<Tile> jokerList) {
		this.jokerList = jokerList;
	}
	public List<Tile> getJokerList() {
		return jokerList;
	}
	
	public void groupHand()
	{
		
	}
	/**
	 * Appends one chosen tile to discardTileList. With matrices present, it takes the
	 * lowest-scoring item of the lowest-scoring matrix.
	 */
	public void determineDiscardTile(List<Tile> discardedTileList) {
		
		// unless fifteen tiles are grouped, discard from the weakest matrix
		if( groupMemberCount() == 14 || groupMemberCount() != 15)
		{
			if(matrixList.size() > 0)
			{
				for (Matrix matrix : matrixList)
				{
					matrix.calculateMatrixPoint(discardedTileList);
				}
				
				List<Integer> lowiestMatrixIdList =  new ArrayList<Integer>();
				
				MatrixComparatorByPoint c = new MatrixComparatorByPoint();
				double min = Collections.min(matrixList , c).getMatrixPoint();
				for (Matrix matrix : matrixList)
				{
					double temp = matrix.getMatrixPoint();
					if(min > temp)
						min = temp;
				}
				
				for (Matrix matrix : matrixList)
				{
					if(min == matrix.getMatrixPoint())
						lowiestMatrixIdList.add(matrix.getMatrixId());
				}
				
				Matrix matrix = null;
				if(lowiestMatrixIdList.size() == 1)
				{
					matrix = getMatrixById(lowiestMatrixIdList.get(0));
				}
				else
				{
					// Ties on points are broken among all matrices with the largest tile list,
					// picked through Utility.generateRandomNumber over their ids.
					List<Integer> highestMatrixIdList =  new ArrayList<Integer>();
					MatrixComparatorBySize s = new MatrixComparatorBySize();
					int max = Collections.max(matrixList , s).getTileList().size();
					for (Matrix element : matrixList)
					{
						if(max == element.getTileList().size())
							highestMatrixIdList.add(element.getMatrixId());
					}
					if(highestMatrixIdList.size() == 1)
					{
						matrix = getMatrixById(highestMatrixIdList.get(Utility.generateRandomNumber(highestMatrixIdList.size())));
					}
					else
					{
						matrix = getMatrixById(highestMatrixIdList.get(Utility.generateRandomNumber(highestMatrixIdList.size())));
					}
				}
				
				// Item points use the static Game.discardedTileList, while matrix points above
				// used the argument.
				DecisionMaker.calculateMatrixItemPoint(matrix, Game.discardedTileList);
				
				MatrixItemComparator c2 = new MatrixItemComparator();
				MatrixItem toDiscard = Collections.min(matrix.getMatrixItemList(), c2);
				
				Tile t = toDiscard.getTile();
				// The item leaves both the matrix grid and its item list, and an emptied cell is
				// nulled so later checks see it as absent.
				matrix.getMatrix()[t.getColour()][t.getValue()].removeItem(toDiscard);
				
				if(matrix.getMatrix()[t.getColour()][t.getValue()].getZone().size() == 0)
					matrix.getMatrix()[t.getColour()][t.getValue()] = null;
				
				matrix.getMatrixItemList().remove(toDiscard);
				
				discardTileList.add(t);
			}
		}
		else
		{
			// a group with more than three members can spare its first tile
			 
			for(int i =0 ; i < groupList.size() ; i++)
			{
				// The first group holding more than three members gives up its first tile.
				Group group = groupList.get(i);
				if(group.groupMemberCount() > 3)
				{
					discardTileList.add(group.getTileList().get(0));
					return ;
				}
			}
			
			// all groups is unbreakable find lowiest point on group and discard
			
			calculateGroupPoints();
			
			// When every group has exactly three members or fewer, the first tile of the
			// lowest-scoring group is discarded.
			GroupComparatorByPoint c = new GroupComparatorByPoint();
			Group g = Collections.min(groupList, c);
			
			discardTileList.add(g.getTileList().get(0));
			
		}
	}
	private void calculateGroupPoints() {
		for (int i = 0 ; i  <groupList.size() ; i++)
		{
			Group g = groupList.get(i);
			g.calculateGroupPoint(Game.discardedTileList);
		}
	}
	public void setGroupList(List<Group> groupList) {
		this.groupList = groupList;
	}
	public List<Group> getGroupList() {
		return groupList;
	}
	public void setMatrixList(List<Matrix> matrixList) {
		this.matrixList = matrixList;
	}
	public List<Matrix> getMatrixList() {
		return matrixList;
	}
	public void setMap(Matrix map) {
		this.map = map;
	}
	public Matrix getMap() {
		return map;
	}
	
	/**
	 * Counts tiles plus jokers over all groups. Example: groups of 3, 4 and 3 tiles with one joker
	 * give 11.
	 */
	public int groupMemberCount()
	{
		int counter =0 ; 
		
		for(int i =0 ; i< groupList.size(); i++)
		{
			counter += groupList.get(i).getTileList().size();
			counter += groupList.get(i).getJokerList().size();
		}
		
		return counter ;
	}
	public void setMapClone(Matrix mapClone) {
		this.mapClone = mapClone;
	}
	public Matrix getMapClone() {
		return mapClone;
	}
	public void setUseableGroupTileList(
			List<UseableGroupTile> useableGroupTileList) {
		this.useableGroupTileList = useableGroupTileList;
	}
	public List<UseableGroupTile> getUseableGroupTileList() {
		return useableGroupTileList;
	}
	
	}
