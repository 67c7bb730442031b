/*
 * Holds static flags that the sign-in flow reads afterwards, a queue for incoming real-time
 * messages, and local achievement progress kept in Setting.
 */
package com.zenlefen.portbility;

import com.badlogic.gdx.Gdx;
import com.zenlefen.activity.Setting;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GoogleGameService {
	public static boolean shouldupdate = true;
	public static int minSurpportAndroidVersion = 8;
	private static boolean shouldStartGameAfterSignIn;
	public static boolean shouldSubmitScore;

	public static boolean shouldStartGameAfterSignIn() {
		return shouldStartGameAfterSignIn;
	}

	public static boolean shouldSubmitScoreAfterSignIn() {
		return shouldSubmitScore;
	}

	public static void setWhetherSubmitScoreAfterSignIn(boolean should) {
		shouldSubmitScore = should;
	}

	public static boolean bootFromInvitation;
	public static boolean gotoAchivement;

	public static void setGotoAchivementAfterSignIn(boolean b) {
		gotoAchivement = b;
	}

	private static boolean is_invite_friend;

	public static boolean shouldInviteFriend() {
		return is_invite_friend;
	}

	public static void setWhetherStartGameAfterSignIn(boolean should) {
		shouldStartGameAfterSignIn = should;
	}
	
	/**
	 * Filled by onRealTimeMessageReceived and drained elsewhere. It is concurrent because producer
	 * and consumer threads may differ.
	 */
	public static ConcurrentLinkedQueue<byte[]> messageDatas = new ConcurrentLinkedQueue<byte[]>();
	
	public static void setIsInviteFriend(boolean is_invite_friend) {
		GoogleGameService.is_invite_friend = is_invite_friend;
	}

	public static void startOnlineBattle(boolean is_invite_friend){

	}
	public static void submit_and_goto_leaderboard(){

	}
	public static void sendMsg(byte[] mMsgBuf){

	}
	public static void onRealTimeMessageReceived(byte[] messageData){
		// Drops the oldest entries until at most 1000 remain, so the queue holds at most 1001
		// after the add.
		while (messageDatas.size() > 1000) {
			messageDatas.poll();
		}
		messageDatas.add(messageData);
	}
	public static void leave_room(){

	}
	public static String getParticapatNameByID(String pid){
		return "";
	}
	public static void acceptInviteToRoom(){

	}
	public static void showInvitations(){

	}	
	public static void show_achivement(){

	}
	/**
	 * Orders 0 to 4 are one-time unlocks in Setting.a. Orders 5, 6 and 7 add to the counters
	 * Setting.aa[0..2] while they are below 1000, 3 and 100, so the last add can pass the cap (999
	 * + 5 = 1004). Progress is saved only when something changed, and any other order is ignored.
	 */
	public static void make_achievement(int order,int increment){
		if(order < 5 ){
			if(Setting.a[order] == false){
				Setting.a[order] = true;
				Setting.writeAchievements(Gdx.app);
			}
		}
		else if(order == 5 ){
			if(Setting.aa[0] < 1000){
				Setting.aa[0] = Setting.aa[0] + increment;
				Setting.writeAchievements(Gdx.app);
			}
		}
		else if(order == 6 ){
			if(Setting.aa[1] < 3){
				Setting.aa[1] = Setting.aa[1] + increment;
				Setting.writeAchievements(Gdx.app);
			}
		}
		else if(order == 7 ){
			if(Setting.aa[2] < 100){
				Setting.aa[2] = Setting.aa[2] + increment;
				Setting.writeAchievements(Gdx.app);
			}
		}
	}
}
