/*
 * Keeps one cached account record in the static field userInfo, mirrors it to a private
 * preferences file, and answers login questions from it. The first getUserInfo() call loads the
 * record, and getUserId, isLogined, getTokenOrEmpty and getGDT all read through that path. The
 * save methods return early unless a non-empty user id is cached, and they commit one or more keys
 * synchronously. Some of them take the new value as an argument; others persist whatever a setter
 * already put in the cache. The static id is shared by every instance and is read and written
 * alongside the record.
 */
package com.briravo.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.briravo.application.MyApplication;

/**
 * Process-wide login state held in one static instance. It is loaded lazily from the "mpu"
 * preferences file and written back by the save methods.
 */
public class UserInfo {

    /**
     * Null until the first successful load or a setUserInfo call; after invalidUserInfo it holds
     * an empty instance, which getUserInfo does not reload.
     */
    public static UserInfo userInfo;
    /**
     * Static rather than per instance: both loaders assign it from key "id", setId overwrites it
     * from any instance, and saveUserInfo persists it.
     */
    public static String id;

    /**
     * The constructor is private, so new instances are made by the loaders and invalidUserInfo
     * here.
     */
    private UserInfo() {}

    /**
     * Loads at most once while the cache is non-null. If a read throws, the trace is printed and
     * userInfo stays null, so this returns null and the next call retries the load.
     */
    public static UserInfo getUserInfo(){
        if(userInfo==null){
            Log.i("testuserid","111=");
            try{
                Log.i("testuserid","112=");
                initUserInfoLocal();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Log.i("testuserid","113=");
        return userInfo;
    }
    /**
     * Always rereads storage and replaces the cache, taking account from the argument instead of
     * storage. Unlike the no-argument load, balance defaults to null.
     */
    public static UserInfo getUserInfo(String account){
        initUserInfoLocal(account);
        return userInfo;
    }
    /**
     * Opens a second preferences file named after the current user id, so each account gets its
     * own file. With no user id, every logged-out caller shares the file with the fixed fallback
     * name.
     */
    public static SharedPreferences getCurrentUserSharedPreferences(){
        return MyApplication.getInstance().getContext().getSharedPreferences(getUserId()==null?"10086":getUserId(),Context.MODE_PRIVATE);
    }
    public static SharedPreferences getUserInfoSharedPreferences(){
        return MyApplication.getInstance().getContext().getSharedPreferences("mpu",Context.MODE_PRIVATE);
    }
    /**
     * An empty user id counts as logged out, the same as null. Calling this can trigger the lazy
     * load.
     */
    public static boolean isLogined(){
        return !TextUtils.isEmpty(getUserId());
    }
    public static String getId() {
        return id;
    }
    /**
     * Returns false both when the load failed and when the stored flag is missing.
     */
    public static boolean getGDT(){
        if(getUserInfo()!=null){
            return userInfo.isGdtAd();
        }
        return false;
    }
    /**
     * Replaces the cache without touching storage; passing null makes the next getUserInfo reload
     * from the file.
     */
    public static void setUserInfo(UserInfo userInfo) {
        UserInfo.userInfo = userInfo;
    }
    public static  String getUserId(){
        if(getUserInfo()!=null){
            return  userInfo.getUser_id();
        }
        return null;
    }


    /**
     * Never returns null: a failed load and a missing "token" key both give "", for example on a
     * fresh install.
     */
    public static  String getTokenOrEmpty(){
        if(getUserInfo()!=null&&userInfo.getToken()!=null){
            return  userInfo.getToken();
        }
        return "";
    }
    /**
     * 账户id
     */
    public String account;
    /**
     * 余额
     */
    public String balance;
    /**
     * 出生日期
     */
    public String birthday;
    /**
     * 文件夹
     */
    public String dirname;
    /**
     * 被邀请说码
     */
    public String f_inviteman;
    /**
     * 头像
     */
    public String headimg;
    /**
     * 邀请码
     */
    public String invite_code;
    /**
     * 邀请人
     */
    public String inviteman;
    /**
     * 是否绑定师傅
     */
    public String is_invite_man;
    /**
     * 消息数量
     */
    public String msg_num;
    /**
     * nickname
     */
    public String nickname;
    /**
     * 性别
     */
    public String sex;
    /**
     * token
     */
    public String token;
    /**
     * user_id
     */
    public String userId;
    /**
     * 用户名
     */
    public String username;
    /**
     * Stored under key "is_wx_login", and wxlogo under "wx_logo", so the keys differ from the
     * field names.
     */
    public String iswxlogin;
    public String wxlogo;
    public String login_day;//登陆天数
    public boolean is_gdt_ad;
    /**
     * Defaults to true when the key is absent, so a new install reads as a first game.
     */
    public boolean is_first_game;
    public boolean is_first_install;
    /**
     * Persisted only by savetodayincome; saveUserInfo does not write it.
     */
    public String today_income;
    public String getWxlogo() {
        return wxlogo;
    }

    public void setWxlogo(String wxlogo) {
        this.wxlogo = wxlogo;
    }
    public String getIswxlogin() {
        return iswxlogin;
    }
    public void setIswxlogin(String iswxlogin) {
        Log.i("testuserid","setIswxlogin="+iswxlogin);
        this.iswxlogin = iswxlogin;
    }

    public String getAccount() {
        return account;
    }

    public String getBalance() {
        return balance;
    }

    public String getDirname() {
        return dirname;
    }

    public String getF_inviteman() {
        return f_inviteman;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getInviteman() {
        return inviteman;
    }

    public String getIs_invite_man() {
        return is_invite_man;
    }

    public String getMsg_num() {
        return msg_num;
    }

    public String getNickname() {
        return nickname;
    }
    public String getLogin_day() {
        return login_day;
    }
    public void setLogin_day(String login_day) {
        this.login_day = login_day;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isGdtAd() {
        return is_gdt_ad;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDirname(String dirname) {
        this.dirname = dirname;
    }

    public void setF_inviteman(String f_inviteman) {
        this.f_inviteman = f_inviteman;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setInviteman(String inviteman) {
        this.inviteman = inviteman;
    }

    public void setIs_invite_man(String is_invite_man) {
        this.is_invite_man = is_invite_man;
    }

    public void setMsg_num(String msg_num) {
        this.msg_num = msg_num;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.userId = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIs_gdt_ad(boolean isGdtAd) {
        this.is_gdt_ad = isGdtAd;
    }

    /**
     * Writes the shared static id, not a field of this object, so getId() changes for every
     * caller.
     */
    public void setId(String id) {
        UserInfo.id = id;
    }

    public boolean isIs_first_game() {
        return is_first_game;
    }

    public void setIs_first_game(boolean is_first_game) {
        this.is_first_game = is_first_game;
    }

    public boolean isIs_first_install() {
        return is_first_install;
    }

    public void setIs_first_install(boolean is_first_install) {
        this.is_first_install = is_first_install;
    }

    public String getToday_income() {
        return today_income;
    }

    public void setToday_income(String today_income) {
        this.today_income = today_income;
    }

    /**
     * Missing keys fall back to defaults: balance, msg_num and inviteman to "0", both first-time
     * flags to true, is_gdt_ad to false, the rest to null.
     */
    private static void initUserInfoLocal(){
        // The record is built in a local and published only at the end, so a read that throws
        // leaves the previous cache in place.
        UserInfo info=new UserInfo();
        SharedPreferences preferences=getUserInfoSharedPreferences();
        info.account=preferences.getString("account",null);
        info.login_day=preferences.getString("login_day",null);
        info.userId=preferences.getString("userId",null);
        info.token=preferences.getString("token",null);
        info.headimg=preferences.getString("headimg",null);
        info.nickname=preferences.getString("nickname",null);
        info.username=preferences.getString("username",null);
        info.dirname=preferences.getString("dirname",null);
        info.invite_code=preferences.getString("invite_code",null);
        info.balance=preferences.getString("balance","0");
        info.sex=preferences.getString("sex",null);
        info.birthday=preferences.getString("birthday",null);
        info.msg_num=preferences.getString("msg_num","0");
        info.inviteman=preferences.getString("inviteman","0");
        info.is_first_game=preferences.getBoolean("is_first_game",true);
        info.f_inviteman=preferences.getString("f_inviteman",null);
        info.is_first_install=preferences.getBoolean("is_first_install",true);
        // Unlike the fields, the static id is assigned during loading, before the new record is
        // published.
        id=preferences.getString("id",null);
        info.is_gdt_ad=preferences.getBoolean("is_gdt_ad",false);
        info.is_invite_man=preferences.getString("is_invite_man",null);
        info.iswxlogin=preferences.getString("is_wx_login",null);
        info.wxlogo=preferences.getString("wx_logo",null);
        info.today_income=preferences.getString("today_income",null);
        userInfo=info;

    }
    private static void initUserInfoLocal(String account){
        UserInfo info=new UserInfo();
        SharedPreferences preferences=getUserInfoSharedPreferences();
        // The stored "account" value is ignored here; it is overwritten on disk only if
        // saveUserInfo runs afterwards.
        info.account=account;
        info.login_day=preferences.getString("login_day",null);
        info.userId=preferences.getString("userId",null);
        info.token=preferences.getString("token",null);
        info.username=preferences.getString("username",null);
        info.headimg=preferences.getString("headimg",null);
        info.nickname=preferences.getString("nickname",null);
        info.dirname=preferences.getString("dirname",null);
        info.invite_code=preferences.getString("invite_code",null);
        info.balance=preferences.getString("balance",null);
        info.sex=preferences.getString("sex",null);
        info.birthday=preferences.getString("birthday",null);
        info.msg_num=preferences.getString("msg_num","0");
        info.inviteman=preferences.getString("inviteman","0");
        info.is_first_game=preferences.getBoolean("is_first_game",true);
        info.f_inviteman=preferences.getString("f_inviteman",null);
        info.is_first_install=preferences.getBoolean("is_first_install",true);
        id=preferences.getString("id",null);
        info.is_invite_man=preferences.getString("is_invite_man",null);
        info.is_gdt_ad=preferences.getBoolean("is_gdt_ad",false);
        info.iswxlogin=preferences.getString("is_wx_login",null);
        info.wxlogo=preferences.getString("wx_logo",null);
        info.today_income=preferences.getString("today_income",null);
        userInfo=info;

    }

    /**
     * Sets an empty record rather than null, so getUserInfo does not reload from the just-cleared
     * file. On that record isLogined is false and is_first_game is false, unlike the load default
     * of true. The static id keeps its old value.
     */
    public static void invalidUserInfo(){
        userInfo=new UserInfo();
        SharedPreferences preferences=MyApplication.getInstance().getContext().getSharedPreferences("mpu",Context.MODE_PRIVATE);
        // clear() wipes every key in the file, including ones this class never reads.
        preferences.edit().clear().commit();
    }

    /**
     * Persists the cached login_day, so callers set it first through setLogin_day. Nothing is
     * written while logged out.
     */
    public static void saveLoginDay() {
        if(!isLogined()){
            return;
        }
        getUserInfoSharedPreferences().edit().putString("login_day",userInfo.login_day).commit();
    }

    /**
     * Updates the cache before committing, so getIswxlogin reflects the value even if the commit
     * fails.
     */
    public static void saveiswxlogin(String iswxlogin) {
        if(!isLogined()){
            return;
        }
        Log.i("testuserid","saveiswxlogin2222222="+iswxlogin);
        userInfo.iswxlogin=iswxlogin;
        getUserInfoSharedPreferences().edit().putString("is_wx_login",userInfo.iswxlogin).commit();
    }
    public static void savewxlogo(String wxlogo){
        if(!isLogined()){
            return;
        }
        userInfo.wxlogo=wxlogo;
        getUserInfoSharedPreferences().edit().putString("wx_logo",userInfo.wxlogo).commit();
    }
    /**
     * The parameter carries the day's income despite its name; it goes to both the cache and key
     * "today_income".
     */
    public static void savetodayincome(String wxlogo){
        if(!isLogined()){
            return;
        }
        userInfo.today_income=wxlogo;
        getUserInfoSharedPreferences().edit().putString("today_income",userInfo.today_income).commit();
    }


    /**
     * Writes the cached dirname, so callers set it with setDirname first.
     */
    public static void saveDirname() {
        if(!isLogined()){
            return;
        }
        getUserInfoSharedPreferences().edit().putString("dirname",userInfo.dirname).commit();
    }
    /**
     * Putting a null string removes that key, so null fields are deleted. A null balance, for
     * example, reads back as "0" on the next no-argument load.
     */
    public static void saveUserInfo(){
        if(!isLogined()){
            return;
        }
        SharedPreferences.Editor editor=getUserInfoSharedPreferences().edit();
        editor.putString("account",userInfo.account);
        editor.putString("username",userInfo.username);
        editor.putString("userId",userInfo.userId);
        editor.putString("token",userInfo.token);
        editor.putString("headimg",userInfo.headimg);
        editor.putString("nickname",userInfo.nickname);
        editor.putString("dirname",userInfo.dirname);
        editor.putString("invite_code",userInfo.invite_code);
        editor.putString("balance",userInfo.balance);
        editor.putString("sex",userInfo.sex);
        editor.putString("birthday",userInfo.birthday);
        editor.putString("login_day",userInfo.login_day);
        editor.putString("msg_num",userInfo.msg_num);
        editor.putString("inviteman",userInfo.inviteman);
        editor.putBoolean("is_first_game",userInfo.is_first_game);
        editor.putString("f_inviteman",userInfo.f_inviteman);
        editor.putBoolean("is_first_install",userInfo.is_first_install);
        // Persists the static id, not a field of the cached record.
        editor.putString("id",id);
        editor.putBoolean("is_gdt_ad",userInfo.is_gdt_ad);
        editor.putString("is_invite_man",userInfo.is_invite_man);
        editor.putString("is_wx_login",userInfo.iswxlogin);
        editor.putString("wx_logo",userInfo.wxlogo);
        // commit() writes synchronously; its boolean result is not checked here.
        editor.commit();
    }

    /**
     * Writes the cached msg_num, set beforehand with setMsg_num.
     */
    public static void saveMsgNum(){
        if(!isLogined()){
            return;
        }
        getUserInfoSharedPreferences().edit().putString("msg_num",userInfo.msg_num).commit();
    }
    public static void saveInviteMan(String inviteNum){
        if(!isLogined()){
            return;
        }
        userInfo.inviteman=inviteNum;
        getUserInfoSharedPreferences().edit().putString("inviteman",userInfo.inviteman).commit();
    }

    /**
     * Writes the cached flag, so callers change it with setIs_first_game first.
     */
    public static void saveFirstGame() {
        if(!isLogined()){
            return;
        }
        getUserInfoSharedPreferences().edit().putBoolean("is_first_game",userInfo.is_first_game).commit();
    }

    public static void saveInviteCode() {
        if(!isLogined()){
            return;
        }
        getUserInfoSharedPreferences().edit().putString("invite_code",userInfo.invite_code).commit();
    }

    /**
     * Updates the cache and commits key "balance". A null argument removes the key, and the next
     * no-argument load reads "0".
     */
    public static void saveBalance(String blance) {
        if(!isLogined()){
            return;
        }
        userInfo.balance=blance;
        getUserInfoSharedPreferences().edit().putString("balance",userInfo.balance).commit();
    }
}
