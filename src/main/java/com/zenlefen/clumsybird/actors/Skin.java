/*
 * Holds static tables for bird skin overlays: for each order 1..13, an (x,y) offset and a price
 * for the belly, head and item positions. Row 0 is empty so the order indexes directly. outOfRange
 * rejects 0 and anything past the last row, and getMaxItemSize gives 13. getSkin builds region
 * names such as "skin/bird_h3" for position 1, order 3.
 */
package com.zenlefen.clumsybird.actors;

public final class Skin {

	//belly + head + item offsets (x,y) per skin order
	static int[][][] offxy = {
		{},
		{{10,4},{11,28},{46,10}},
		{{11,4},{4,23},{16,21}},
		{{14,-3},{13,27},{7,19}},
		{{8,3},{19,25},{36,1}},
		{{13,2},{18,22},{1,-1}},
		{{12,3},{11,28},{22,15}},
		{{-1,-3},{8,27},{-7,5}},
		{{1,0},{11,28},{37,6}},
		{{-4,1},{23,2},{8,1}},
		{{11,4},{22,17},{24,16}},
		{{11,3},{12,25},{32,1}},
		{{8,3},{5,31},{29,7}},
		{{12,2},{21,2},{6,25}}
	};
		
	/**
	 * Same row layout as offxy; for example prices[3][2] makes the order-3 item cost 5.
	 */
	static int[][] prices = {
		{},
		{5,5,1},
		{5,5,1},
		{10,10,5},
		{10,10,5},
		{20,20,10},
		{20,20,10},
		{30,30,30},
		{35,35,35},
		{40,40,40},
		{50,50,50},
		{60,60,60},
		{80,80,80},
		{100,100,100}
	};
	
	public static String getSkin(int position,int order){
		String path = "skin/bird_";
		path += position==0?"b":position==1?"h":"f";
		path += order;
		return path;
	}
	
	/**
	 * Has no bounds check, so callers test outOfRange first, as Bird.changeStyle does.
	 */
	public static int getSkinOffX(int position,int order){
		return offxy[order][position][0];
	}
	
	public static int getSkinOffY(int position,int order){
		return offxy[order][position][1];
	}
	
	public static boolean outOfRange(int i){
		return i<=0||i>=offxy.length;
	}

	public static int getMaxItemSize() {
		return offxy.length-1;
	}
	
	/**
	 * Order 0 has no prices.
	 */
	public static int getPrice(int position,int order){
		return prices[order][position];
	}
}
