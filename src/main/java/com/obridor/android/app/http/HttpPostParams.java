/*
 * Builds NoHttp POST requests for a fixed set of server pages and stamps most of them with a Token
 * and Timestamp pair derived from the clock. Endpoint URLs are static strings joined from the
 * build's SERVER_URL. A typical builder creates a string request for one URL, adds its values
 * through requestAddStr so that null or empty ones are dropped, and calls getTimeToken last. The
 * token path runs from get_TimeStamp (whole seconds) through get_TimeStampadd (a small forward
 * shift) into get_Token, which hashes with MD5Util and keeps three slices. Three order builders
 * flatten their parameters into a URL string instead of returning a Request, and getClassToken and
 * getTimeToken2 hand out the same pair as plain text.
 */
package com.obridor.android.app.http;

import com.obridor.android.app.BuildConfig;
import com.obridor.android.app.model.AlertModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.MD5Util;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.Date;

public class HttpPostParams {
    /**
     * Base for every endpoint URL below. Each constant is joined by plain concatenation when the
     * class is initialised, with no separator inserted, so the configured SERVER_URL must already
     * end with whatever path separator the page names need. Pointing the app at another server
     * means changing the build configuration value, not these lines.
     */
    public final static String PHP_HOST=BuildConfig.SERVER_URL;
    public final static String PHP_API="";                       //API名稱

    /**
     * Unlike the other endpoints this is a .php page, and its builder app_user_login is the one
     * builder that sends no Token or Timestamp.
     */
    public final static String app_user_login=PHP_HOST+"app_user_login.php";
    public final static String Json_MobileLogin=PHP_HOST+"Json_MobileLogin.aspx";
    public final static String Json_MobileSMS=PHP_HOST+"Json_MobileSMS.aspx";
    /**
     * Holds the Json_MobileAuth page URL, and the builder that shares this field's name posts to
     * it.
     */
    public final static String Json_MobileAutn=PHP_HOST+"Json_MobileAuth.aspx";

    public final static String Json_UserPhotoUpload=PHP_HOST+"Json_UserPhotoUpload.aspx";
    public final static String Json_UserProfileQuery=PHP_HOST+"Json_UserProfileQuery.aspx";
    public final static String Json_UserProfileUpdate=PHP_HOST+"Json_UserProfileUpdate.aspx";
    public final static String Json_UserFavoriteTeacherList=PHP_HOST+"Json_UserFavoriteTeacherList.aspx";

    public final static String Json_LessonClass=PHP_HOST+"Json_LessonClass.aspx";
    public final static String Json_LessonLevel=PHP_HOST+"Json_LessonLevel.aspx";
    public final static String Json_LessonLanguage=PHP_HOST+"Json_LessonLanguage.aspx";
    /**
     * Shared by Json_TeacherLessonQuery and Json_TeacherLessonQuery_live; the two differ only in
     * whether a type key with value 2 is sent.
     */
    public final static String Json_TeacherLessonQuery=PHP_HOST+"Json_TeacherLessonQuery.aspx";

    public final static String Json_LessonLevelDetail=PHP_HOST+"Json_LessonLevelDetail.aspx";
    public final static String Json_LessonJedaTimeStart=PHP_HOST+"Json_LessonJedaTimeStart.aspx";

    public final static String Json_LessonUserVIP=PHP_HOST+"Json_LessonUserVIP.aspx";
    public final static String Json_LessonPay=PHP_HOST+"Json_LessonPay.aspx";

    public final static String Json_getSystemData=PHP_HOST+"Json_getSystemData.aspx";
    public final static String Json_getSystemUserList=PHP_HOST+"Json_getSystemUserList.aspx";
    public final static String Json_getSystemTeacherList=PHP_HOST+"Json_getSystemTeacherList.aspx";
    public final static String Json_getSystemList=PHP_HOST+"Json_getSystemList.aspx";

    /**
     * Shared by eight builders (getLessonList_hot, getLessonList_lang, getLessonList_date and
     * Json_getLessonList_VIP, _Private, _trace, _search, _hot). They differ only in which filter
     * keys they add on top of userId, paging and the token pair.
     */
    public final static String Json_getLessonList=PHP_HOST+"Json_getLessonList.aspx";
    public final static String Json_getProductData=PHP_HOST+"Json_getProductData.aspx";

    public final static String Json_UserBuyProduct=PHP_HOST+"Json_UserBuyProduct.aspx";
    public final static String Json_UserBuyLesson=PHP_HOST+"Json_UserBuyLesson.aspx";
    public final static String Json_getMyLesson=PHP_HOST+"Json_getMyLesson.aspx";

    /**
     * Shared by Json_getProductList_star, _top5, _lang and Json_getProductList itself. Each sends
     * a different combination of Sort_yn, Index_yn, LengID, Set_sort and keyword.
     */
    public final static String Json_getProductList=PHP_HOST+"Json_getProductList.aspx";
    public final static String Json_getMyProductList=PHP_HOST+"Json_getMyProductList.aspx";

    public final static String Json_getLessonData=PHP_HOST+"Json_getLessonData.aspx";
    public final static String Json_set_favoriteTeacher=PHP_HOST+"Json_SetFavoriteTeacher.aspx";

    public final static String Json_JedaService=PHP_HOST+"Json_JedaService.aspx";
    public final static String Json_JedaPrivacy=PHP_HOST+"Json_JedaPrivacy.aspx";

    public final static String Json_LessonJedaPoint=PHP_HOST+"Json_LessonJedaPoint.aspx";
    public final static String Json_TeacherLessonData=PHP_HOST+"Json_TeacherLessonData.aspx";

    public final static String Json_UpdateJedaNote=PHP_HOST+"Json_UpdateJedaNote.aspx";
    public final static String Json_TeacherLessonCancel=PHP_HOST+"Json_TeacherLessonCancel.aspx";

    public final static String Json_TeacherLiveData=PHP_HOST+"Json_TeacherLiveData.aspx";
    public final static String Json_UserLiveBuyLesson=PHP_HOST+"Json_UserLiveBuyLesson.aspx";

    public final static String Json_JedaQRCode=PHP_HOST+"Json_JedaQRCode.aspx";
    public final static String Json_getLangList=PHP_HOST+"Json_getLangList.aspx";

    /**
     * Used by two builders that key the lookup differently, one by LessonDetailID and one by
     * LessonID.
     */
    public final static String Json_getMyLessonData=PHP_HOST+"Json_getMyLessonData.aspx";
    public final static String Json_getOrderPointList=PHP_HOST+"Json_getOrderPointList.aspx";

    public final static String Json_LiveProductQuery=PHP_HOST+"Json_LiveProductQuery.aspx";
    public final static String Json_LiveChatRoom=PHP_HOST+"Json_LiveChatRoom.aspx";

    public final static String Json_LiveSendTalk=PHP_HOST+"Json_LiveSendTalk.aspx";
    public final static String Json_TeacherQuery=PHP_HOST+"Json_TeacherQuery.aspx";

    public final static String Json_TeacherStyleQuery=PHP_HOST+"Json_TeacherStyleQuery.aspx";
    public final static String Json_TeacherStyleUpdate=PHP_HOST+"Json_TeacherStyleUpdate.aspx";
    /**
     * Used by the read, send and delete builders. In the request body they are told apart by the
     * Send key: del for deletion, Add for posting, and no Send key for a plain read.
     */
    public final static String Json_getSystemTeacherData=PHP_HOST+"Json_getSystemTeacherData.aspx";
    public final static String Json_getSystemUserData=PHP_HOST+"Json_getSystemUserData.aspx";
    public final static String Json_UserPointRecord=PHP_HOST+"Json_UserPointRecord.aspx";
    public final static String Json_JedaOrderBuyLesson=PHP_HOST+"Json_JedaOrderBuyLesson.aspx";

    public final static String Json_JedaOrderBuyProduct=PHP_HOST+"Json_JedaOrderBuyProduct.aspx";
    public final static String Json_JedaOrderBuyPoint=PHP_HOST+"Json_JedaOrderBuyPoint.aspx";
    public final static String Json_AuthBinding=PHP_HOST+"Json_AuthBinding.aspx";

    public final static String Json_JedaTeacher=PHP_HOST+"Json_JedaTeacher.aspx";

    public final static String Json_CreateJedaLesson=PHP_HOST+"Json_CreateJedaLesson.aspx";
    public final static String Json_LessonJedaTimeSet=PHP_HOST+"Json_LessonJedaTimeSet.aspx";
    public final static String Json_LessonJedaDate=PHP_HOST+"Json_LessonJedaDate.aspx";
    public final static String Json_LessonJedaAddr=PHP_HOST+"Json_LessonJedaAddr.aspx";

    public final static String Json_JedaDM=PHP_HOST+"Json_JedaDM.aspx";
    /**
     * The field lacks the Json_ prefix that its page name carries; the builder JedaQRTeacher posts
     * to it.
     */
    public final static String JedaQRTeacher=PHP_HOST+"Json_JedaQRTeacher.aspx";

    public final static String Json_getAppMessage=PHP_HOST+"Json_getAppMessage.aspx";
    public final static String Json_SetAppMessage=PHP_HOST+"Json_SetAppMessage.aspx";

    /**
     * Field and method share the name Json_getAppMessage. Inside the body the bare identifier
     * resolves to the String field, because Java keeps field and method names apart, and the same
     * pairing repeats for most endpoints below. An empty userid leaves only Token and Timestamp in
     * the body.
     */
    public static Request<String> Json_getAppMessage(String userid){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getAppMessage, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userid);
        // The token depends only on the clock and not on any parameter, so calling it last only
        // decides where Token and Timestamp fall in the parameter order.
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * temp must be non-null, since its six _yn fields are read directly. Any of them that is null
     * or empty is left out, so the server receives only the switches that carry a value and sees
     * the others as absent rather than blank.
     */
    public static Request<String> Json_SetAppMessage(String userid, AlertModelPraise temp){
        Request<String> mRequest= NoHttp.createStringRequest(Json_SetAppMessage, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userid);
        HttpPostParams.requestAddStr(mRequest,"Message_yn",temp.Message_yn);
        HttpPostParams.requestAddStr(mRequest,"Sound_yn",temp.Sound_yn);
        HttpPostParams.requestAddStr(mRequest,"Vibration_yn",temp.Vibration_yn);
        HttpPostParams.requestAddStr(mRequest,"System_yn",temp.System_yn);
        HttpPostParams.requestAddStr(mRequest,"Chat_yn",temp.Chat_yn);
        HttpPostParams.requestAddStr(mRequest,"Live_yn",temp.Live_yn);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * The three identifiers go out under userId, StudentID and LessonID, and requestAddStr drops
     * any that is empty.
     */
    public static Request<String> JedaQRTeacher(String userid,String studentid,String lessonid){
        Request<String> mRequest= NoHttp.createStringRequest(JedaQRTeacher, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userid);
        HttpPostParams.requestAddStr(mRequest,"StudentID",studentid);
        HttpPostParams.requestAddStr(mRequest,"LessonID",lessonid);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }
    /**
     * Sends no data at all, only the signature pair; Json_JedaTeacher, Json_JedaService and
     * Json_JedaPrivacy have the same shape.
     */
    public static Request<String> Json_JedaDM(){
        Request<String> mRequest= NoHttp.createStringRequest(Json_JedaDM, RequestMethod.POST);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_JedaTeacher(){
        Request<String> mRequest= NoHttp.createStringRequest(Json_JedaTeacher, RequestMethod.POST);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Returns a URL string rather than a Request. The POST request serves only as a parameter
     * container, and its key/value pairs, Token and Timestamp included, are flattened onto the
     * page URL as a query string for the caller to use. StoreTrack travels under the key LessonID.
     */
    public static String Json_JedaOrderBuyLesson(String userid,String StoreTrack){
        Request<String> mRequest= NoHttp.createStringRequest(Json_JedaOrderBuyLesson, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userid);
        HttpPostParams.requestAddStr(mRequest,"LessonID",StoreTrack);
        HttpPostParams.getTimeToken(mRequest);
        // ss stays empty until the first pair so that no leading ampersand is written. For userId
        // u1 and LessonID 7 the result reads like userId=u1&LessonID=7&Token=...&Timestamp=...,
        // with pairs in whatever order the parameter map's key set yields them.
        String ss="";
        // Each key is looked up again with getValue as it is appended, and the values are
        // concatenated exactly as stored.
        for(String key : mRequest.getParamKeyValues().keySet()){
            if(ss.length()==0)
                ss=key+"="+mRequest.getParamKeyValues().getValue(key);
            else
                ss+="&"+key+"="+mRequest.getParamKeyValues().getValue(key);
        }
        // Timestamp is never empty, so at least one pair is always present and the URL never ends
        // at a bare question mark.
        return Json_JedaOrderBuyLesson+"?"+ss;
    }

    /**
     * Same flattening as Json_JedaOrderBuyLesson, except that StoreTrack goes out as ProductID and
     * the base is the product order page.
     */
    public static String Json_JedaOrderBuyProduct(String userid,String StoreTrack){
        Request<String> mRequest= NoHttp.createStringRequest(Json_JedaOrderBuyProduct, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userid);
        HttpPostParams.requestAddStr(mRequest,"ProductID",StoreTrack);
        HttpPostParams.getTimeToken(mRequest);
        String ss="";
        for(String key : mRequest.getParamKeyValues().keySet()){
            if(ss.length()==0)
                ss=key+"="+mRequest.getParamKeyValues().getValue(key);
            else
                ss+="&"+key+"="+mRequest.getParamKeyValues().getValue(key);
        }
        return Json_JedaOrderBuyProduct+"?"+ss;
    }

    /**
     * Sends userId and the token pair only; an empty userid leaves just the pair.
     */
    public static Request<String> Json_UserPointRecord(String userid){
        Request<String> mRequest= NoHttp.createStringRequest(Json_UserPointRecord, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userid);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Third flattening builder, with StoreTrack sent as PointID. The join loop is written out
     * identically in all three order builders, so a change to the query format has to be repeated
     * in each.
     */
    public static String Json_JedaOrderBuyPoint(String userid,String StoreTrack){
        Request<String> mRequest= NoHttp.createStringRequest(Json_JedaOrderBuyPoint, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userid);
        HttpPostParams.requestAddStr(mRequest,"PointID",StoreTrack);
        HttpPostParams.getTimeToken(mRequest);
        String ss="";
        for(String key : mRequest.getParamKeyValues().keySet()){
            if(ss.length()==0)
                ss=key+"="+mRequest.getParamKeyValues().getValue(key);
            else
                ss+="&"+key+"="+mRequest.getParamKeyValues().getValue(key);
        }
        return Json_JedaOrderBuyPoint+"?"+ss;
    }

    /**
     * The token argument is sent under the key userId and the login source under from. device is
     * fixed to A here, whereas Json_MobileLogin sends android.
     */
    public static Request<String> Json_AuthBinding(String token,String auth_id,String type){
        Request<String> mRequest= NoHttp.createStringRequest(Json_AuthBinding, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",token);
        HttpPostParams.requestAddStr(mRequest,"auth_id",auth_id);
        HttpPostParams.requestAddStr(mRequest,"from",type);
        HttpPostParams.requestAddStr(mRequest,"device","A");
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }


    /**
     * Deletion call on the shared system-teacher page: Send is del and TalkID names the item. The
     * Notes value is an empty string, which requestAddStr drops, so the body never contains a
     * Notes key.
     */
    public static Request<String> Json_getSystemTeacherData_del_all(String userTo,String id){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getSystemTeacherData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userTo);
        HttpPostParams.requestAddStr(mRequest,"TalkID",id);
        HttpPostParams.requestAddStr(mRequest,"Notes","");
        HttpPostParams.requestAddStr(mRequest,"Send","del");
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Posting call with Send set to Add. system_id must be non-null because its length is read; a
     * null would throw NullPointerException before any parameter decision.
     */
    public static Request<String> Json_getSystemTeacherData_send(String userId,String system_id,String userTo,String str){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getSystemTeacherData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"TalkID",system_id);
        // When system_id is empty the TalkID key has already been dropped, so TeacherID carries
        // userTo instead. For example, system_id "" and userTo t5 send TeacherID=t5 and no TalkID,
        // while a non-empty system_id sends only TalkID and ignores userTo.
        if(system_id.length()==0)
            HttpPostParams.requestAddStr(mRequest,"TeacherID",userTo);
        HttpPostParams.requestAddStr(mRequest,"Notes",str);
        HttpPostParams.requestAddStr(mRequest,"Send","Add");
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * userTo goes out as StudentID, and no Send flag is added.
     */
    public static Request<String> Json_getSystemUserData(String userId,String userTo){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getSystemUserData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"StudentID",userTo);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Read call on the shared page. It differs from the send and delete builders only by lacking
     * Send and Notes, and it sends both TeacherID and TalkID whenever they are non-empty.
     */
    public static Request<String> Json_getSystemTeacherData(String userId,String system_id,String userTo){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getSystemTeacherData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"TeacherID",userTo);
        HttpPostParams.requestAddStr(mRequest,"TalkID",system_id);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * The text str goes out as Notes; an empty str is dropped, leaving userId and the token pair.
     */
    public static Request<String> Json_TeacherStyleUpdate(String userId,String str){
        Request<String> mRequest= NoHttp.createStringRequest(Json_TeacherStyleUpdate, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"Notes",str);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Query counterpart of Json_TeacherStyleUpdate, sending userId alone with the pair.
     */
    public static Request<String> Json_TeacherStyleQuery(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_TeacherStyleQuery, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * The userId argument is sent under the key TeacherID, not userId.
     */
    public static Request<String> Json_TeacherQuery(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_TeacherQuery, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"TeacherID",userId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * The text ss is sent as Notes together with LessonID; an empty text is omitted.
     */
    public static Request<String> Json_LiveSendTalk(String userId,String lessonID,String ss){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LiveSendTalk, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LessonID",lessonID);
        HttpPostParams.requestAddStr(mRequest,"Notes",ss);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Same two keys as Json_LiveProductQuery, userId and LessonID, posted to the chat-room page.
     */
    public static Request<String> Json_LiveChatRoom(String userId,String lessonID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LiveChatRoom, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LessonID",lessonID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_LiveProductQuery(String userId,String lessonID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LiveProductQuery, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LessonID",lessonID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends userId and the token pair only.
     */
    public static Request<String> Json_getOrderPointList(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getOrderPointList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }
    /**
     * Keys the lookup by LessonDetailID; the next builder posts to the same page keyed by
     * LessonID.
     */
    public static Request<String> Json_getMyLessonData(String userid,String LessonDetailID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getMyLessonData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userid);
        HttpPostParams.requestAddStr(mRequest,"LessonDetailID",LessonDetailID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }
    /**
     * Same page as Json_getMyLessonData but sends LessonID, so a caller that holds only the lesson
     * id can use it.
     */
    public static Request<String> Json_getMyLessonData_LessonID(String userid,String lessonId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getMyLessonData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userid);
        HttpPostParams.requestAddStr(mRequest,"LessonID",lessonId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends userId and the token pair only.
     */
    public static Request<String> Json_getLangList(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getLangList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }
    /**
     * The argument named PayID goes out under LessonID, as it does in Json_UserLiveBuyLesson,
     * Json_TeacherLessonCancel and Json_TeacherLessonData.
     */
    public static Request<String> Json_JedaQRCode(String userId,String PayID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_JedaQRCode, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LessonID",PayID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_UserLiveBuyLesson(String userId,String PayID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_UserLiveBuyLesson, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LessonID",PayID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends userId and the token pair only.
     */
    public static Request<String> Json_TeacherLiveData(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_TeacherLiveData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_TeacherLessonCancel(String userId,String PayID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_TeacherLessonCancel, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LessonID",PayID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Note is sent as LessonNotes. An empty note is dropped rather than posted as a blank, so an
     * empty string is never transmitted as the note value.
     */
    public static Request<String> Json_UpdateJedaNote(String userId,String PayID,String Note){
        Request<String> mRequest= NoHttp.createStringRequest(Json_UpdateJedaNote, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LessonID",PayID);
        HttpPostParams.requestAddStr(mRequest,"LessonNotes",Note);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_TeacherLessonData(String userId,String PayID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_TeacherLessonData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LessonID",PayID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Five values, each dropped when empty. SetMinute is passed through as text, with no numeric
     * check at this layer.
     */
    public static Request<String> Json_LessonJedaPoint(String userId,String FromTo,String PayID,String ClassID,String SetMinute){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonJedaPoint, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"FromTo",FromTo);
        HttpPostParams.requestAddStr(mRequest,"PayID",PayID);
        HttpPostParams.requestAddStr(mRequest,"ClassID",ClassID);
        HttpPostParams.requestAddStr(mRequest,"SetMinute",SetMinute);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * set is sent verbatim as flag, and the token argument is sent as userId.
     */
    public static Request<String> Json_set_favoriteTeacher(String token,String id,String set){
        Request<String> mRequest= NoHttp.createStringRequest(Json_set_favoriteTeacher, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",token);
        HttpPostParams.requestAddStr(mRequest,"TeacherID",id);
        HttpPostParams.requestAddStr(mRequest,"flag",set);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_JedaService(){
        Request<String> mRequest= NoHttp.createStringRequest(Json_JedaService, RequestMethod.POST);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_JedaPrivacy(){
        Request<String> mRequest= NoHttp.createStringRequest(Json_JedaPrivacy, RequestMethod.POST);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Eight caller values, each optional at this layer: any null or empty one is omitted, so the
     * server receives a varying subset of keys rather than blank fields.
     */
    public static Request<String> Json_LessonJedaAddr(String userId,String PayID,String FromTo,String SetTime,String StartTime,String LessonDate,String LessonID,String StudentAD){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonJedaAddr, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"PayID",PayID);
        HttpPostParams.requestAddStr(mRequest,"FromTo",FromTo);
        HttpPostParams.requestAddStr(mRequest,"SetTime",SetTime);
        HttpPostParams.requestAddStr(mRequest,"StartTime",StartTime);
        HttpPostParams.requestAddStr(mRequest,"LessonDate",LessonDate);
        HttpPostParams.requestAddStr(mRequest,"LessonID",LessonID);
        HttpPostParams.requestAddStr(mRequest,"StudentAD",StudentAD);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * YearTo and MonthTo are plain strings and are not range-checked here, so whatever text the
     * caller supplies is posted unchanged.
     */
    public static Request<String> Json_LessonJedaDate(String userId,String PayID,String FromTo,String YearTo,String MonthTo,String LessonID,String StudentAD){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonJedaDate, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"PayID",PayID);
        HttpPostParams.requestAddStr(mRequest,"FromTo",FromTo);
        HttpPostParams.requestAddStr(mRequest,"YearTo",YearTo);
        HttpPostParams.requestAddStr(mRequest,"MonthTo",MonthTo);
        HttpPostParams.requestAddStr(mRequest,"LessonID",LessonID);
        HttpPostParams.requestAddStr(mRequest,"StudentAD",StudentAD);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Same three keys as Json_LessonJedaTimeStart, posted to the time-set page.
     */
    public static Request<String> Json_LessonJedaTimeSet(String userId,String PayID,String FromTo){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonJedaTimeSet, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"PayID",PayID);
        HttpPostParams.requestAddStr(mRequest,"FromTo",FromTo);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Fifteen positional String parameters map one to one onto keys of the same names. Because
     * every argument is a String, two swapped arguments at a call site still compile. StudentAD1
     * to StudentAD3 are independent, and any empty one is omitted.
     */
    public static Request<String> Json_CreateJedaLesson(String userId,String FromTo,String LengID,String LevelID,String ClassID,String PayID,String LessonTime,String LessonDate,String SchoolID,String LessonTitle,String LessonNotes,String StudentAD1,String StudentAD2,String StudentAD3,String LessonPoint){
        Request<String> mRequest= NoHttp.createStringRequest(Json_CreateJedaLesson, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"FromTo",FromTo);
        HttpPostParams.requestAddStr(mRequest,"LengID",LengID);
        HttpPostParams.requestAddStr(mRequest,"LevelID",LevelID);
        HttpPostParams.requestAddStr(mRequest,"ClassID",ClassID);
        HttpPostParams.requestAddStr(mRequest,"PayID",PayID);
        HttpPostParams.requestAddStr(mRequest,"LessonTime",LessonTime);
        HttpPostParams.requestAddStr(mRequest,"LessonDate",LessonDate);
        HttpPostParams.requestAddStr(mRequest,"SchoolID",SchoolID);
        HttpPostParams.requestAddStr(mRequest,"LessonTitle",LessonTitle);
        HttpPostParams.requestAddStr(mRequest,"LessonNotes",LessonNotes);
        HttpPostParams.requestAddStr(mRequest,"StudentAD1",StudentAD1);
        HttpPostParams.requestAddStr(mRequest,"StudentAD2",StudentAD2);
        HttpPostParams.requestAddStr(mRequest,"StudentAD3",StudentAD3);
        HttpPostParams.requestAddStr(mRequest,"LessonPoint",LessonPoint);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * StudTo and StudentAD are sent under their own names beside userId.
     */
    public static Request<String> Json_LessonUserVIP(String userId,String StudTo,String StudentAD){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonUserVIP, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"StudTo",StudTo);
        HttpPostParams.requestAddStr(mRequest,"StudentAD",StudentAD);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends userId and FromTo with the token pair.
     */
    public static Request<String> Json_LessonPay(String userId,String FromTo){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonPay, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"FromTo",FromTo);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * SystemTo is sent under the key SystemID.
     */
    public static Request<String> Json_getSystemData(String userId,String SystemTo){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getSystemData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"SystemID",SystemTo);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_getSystemUserList(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getSystemUserList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_getSystemTeacherList(String userId,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getSystemTeacherList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        // offset+"" changes nothing for a real String, but it turns a null offset into the text
        // null, which passes requestAddStr's check and is sent. limit has no such conversion and
        // is dropped when null. The same holds in each builder below that writes offset+"".
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_getSystemList(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getSystemList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Set_sort is sent as given and omitted when empty; paging follows the same rules as the other
     * list builders.
     */
    public static Request<String> Json_getMyProductList(String userId,String Set_sort,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getMyProductList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"Set_sort",Set_sort);
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Fixes Sort_yn to 0 and Index_yn to 1 and leaves paging to the caller; _top5 sets both flags
     * the other way round.
     */
    public static Request<String> Json_getProductList_star(String userId,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getProductList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"Sort_yn","0");
        HttpPostParams.requestAddStr(mRequest,"Index_yn","1");
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Fully fixed query: Sort_yn 1, Index_yn 0, offset 0 and limit 5, so every call asks for the
     * same first slice of five.
     */
    public static Request<String> Json_getProductList_top5(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getProductList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"Sort_yn","1");
        HttpPostParams.requestAddStr(mRequest,"Index_yn","0");
        HttpPostParams.requestAddStr(mRequest,"offset","0");
        HttpPostParams.requestAddStr(mRequest,"limit","5");
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Filters by LengID, sending neither Sort_yn nor Index_yn.
     */
    public static Request<String> Json_getProductList_lang(String userId,String LengID,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getProductList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LengID",LengID);
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * General product search. Set_sort and keyword are each omitted when empty, so with both empty
     * only userId, paging and the token pair are sent.
     */
    public static Request<String> Json_getProductList(String userId,String Set_sort,String keyword,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getProductList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"Set_sort",Set_sort);
        HttpPostParams.requestAddStr(mRequest,"keyword",keyword);
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends ProductID with userId; the lesson counterpart below sends LessonID instead.
     */
    public static Request<String> Json_UserBuyProduct(String userId,String ProductID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_UserBuyProduct, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"ProductID",ProductID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_UserBuyLesson(String userId,String LessonID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_UserBuyLesson, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LessonID",LessonID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * year, month and day are strings and each is dropped when empty, so a caller can narrow the
     * query to a month by passing an empty day.
     */
    public static Request<String> Json_getMyLesson(String userId,String year,String month,String day,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getMyLesson, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"year",year);
        HttpPostParams.requestAddStr(mRequest,"month",month);
        HttpPostParams.requestAddStr(mRequest,"day",day);
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sets Hot_yn to 1 and type to 1. It differs from Json_getLessonList_hot, which sends a
     * caller-chosen type and no Hot_yn.
     */
    public static Request<String> getLessonList_hot(String userId,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getLessonList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"Hot_yn","1");
        HttpPostParams.requestAddStr(mRequest,"type","1");
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Filters by LengID with type fixed to 1.
     */
    public static Request<String> getLessonList_lang(String userId,String LengID,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getLessonList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LengID",LengID);
        HttpPostParams.requestAddStr(mRequest,"type","1");
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Like Json_getMyLesson's date keys, but type comes from the caller and the request goes to
     * the shared lesson-list page.
     */
    public static Request<String> getLessonList_date(String userId,String year,String month,String day,String type,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getLessonList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"year",year);
        HttpPostParams.requestAddStr(mRequest,"month",month);
        HttpPostParams.requestAddStr(mRequest,"day",day);
        HttpPostParams.requestAddStr(mRequest,"type",type);
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends ProductID with userId and the token pair.
     */
    public static Request<String> Json_getProductData(String userId,String ProductID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getProductData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"ProductID",ProductID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends LessonID with userId and the token pair.
     */
    public static Request<String> Json_getLessonData(String userId,String LessonID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getLessonData, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LessonID",LessonID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Adds VIP_flag as the only filter beyond type and paging.
     */
    public static Request<String> Json_getLessonList_VIP(String userId,String VIP_flag,String type,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getLessonList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"VIP_flag",VIP_flag);
        HttpPostParams.requestAddStr(mRequest,"type",type);
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Adds Private_yn as the only filter beyond type and paging.
     */
    public static Request<String> Json_getLessonList_Private(String userId,String Private_yn,String type,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getLessonList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"Private_yn",Private_yn);
        HttpPostParams.requestAddStr(mRequest,"type",type);
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Adds favorite_flag as the only filter beyond type and paging.
     */
    public static Request<String> Json_getLessonList_trace(String userId,String favorite_flag,String type,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getLessonList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"favorite_flag",favorite_flag);
        HttpPostParams.requestAddStr(mRequest,"type",type);
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * LessonName travels under the key keyword, the same key Json_getProductList uses for its
     * search text.
     */
    public static Request<String> Json_getLessonList_search(String userId,String LessonName,String type,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getLessonList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"type",type);
        HttpPostParams.requestAddStr(mRequest,"keyword",LessonName);
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * No filter key at all: only userId, type, paging and the token pair.
     */
    public static Request<String> Json_getLessonList_hot(String userId,String type,String offset,String limit){
        Request<String> mRequest= NoHttp.createStringRequest(Json_getLessonList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"type",type);
        HttpPostParams.requestAddStr(mRequest,"offset",offset+"");
        HttpPostParams.requestAddStr(mRequest,"limit",limit);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends LengID and LevelID together; either one is dropped when empty.
     */
    public static Request<String> Json_LessonLevelDetail(String userId,String LengID,String LevelID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonLevelDetail, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"LengID",LengID);
        HttpPostParams.requestAddStr(mRequest,"LevelID",LevelID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends PayID and FromTo with userId; the time-set builder uses the same three keys on another
     * page.
     */
    public static Request<String> Json_LessonJedaTimeStart(String userId,String PayID,String FromTo){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonJedaTimeStart, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"PayID",PayID);
        HttpPostParams.requestAddStr(mRequest,"FromTo",FromTo);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends userId only; Json_LessonLevel and Json_LessonLanguage have the same shape on their own
     * pages.
     */
    public static Request<String> Json_LessonClass(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonClass, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }
    public static Request<String> Json_LessonLevel(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonLevel, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_LessonLanguage(String userId){
        Request<String> mRequest= NoHttp.createStringRequest(Json_LessonLanguage, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_TeacherLessonQuery_live(String userId,String year,String month,String day,String ClassID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_TeacherLessonQuery, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"year",year);
        HttpPostParams.requestAddStr(mRequest,"month",month);
        HttpPostParams.requestAddStr(mRequest,"day",day);
        // type is fixed to 2 here, while the sibling Json_TeacherLessonQuery sends no type key at
        // all.
        HttpPostParams.requestAddStr(mRequest,"type","2");
        HttpPostParams.requestAddStr(mRequest,"ClassID",ClassID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Same date and ClassID keys as the _live variant, minus the type key.
     */
    public static Request<String> Json_TeacherLessonQuery(String userId,String year,String month,String day,String ClassID){
        Request<String> mRequest= NoHttp.createStringRequest(Json_TeacherLessonQuery, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        HttpPostParams.requestAddStr(mRequest,"year",year);
        HttpPostParams.requestAddStr(mRequest,"month",month);
        HttpPostParams.requestAddStr(mRequest,"day",day);
        HttpPostParams.requestAddStr(mRequest,"ClassID",ClassID);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_UserFavoriteTeacherList(String userId,int pages){
        Request<String> mRequest= NoHttp.createStringRequest(Json_UserFavoriteTeacherList, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",userId);
        // pages is an int turned into text, so 0 is sent as offset 0 rather than being dropped,
        // and negative values pass through as well.
        HttpPostParams.requestAddStr(mRequest,"offset",pages+"");
        // The page size comes from MyApplication.DATA_limit, so every call uses the same limit.
        HttpPostParams.requestAddStr(mRequest,"limit",MyApplication.DATA_limit+"");
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Argument names and keys differ: realname goes out as name, description as content, line as
     * email and works as ssn. The token argument goes out as userId.
     */
    public static Request<String> Json_UserProfileUpdate(String token, String nickname, String realname, String description, String birthday, String mobile, String line, String works, String sex){
        Request<String> mRequest= NoHttp.createStringRequest(Json_UserProfileUpdate, RequestMethod.POST);
        HttpPostParams.requestAddStr(mRequest,"userId",token);
        HttpPostParams.requestAddStr(mRequest,"nickname",nickname);
        HttpPostParams.requestAddStr(mRequest,"name",realname);
        HttpPostParams.requestAddStr(mRequest,"content",description);
        HttpPostParams.requestAddStr(mRequest,"birthday",birthday);
        HttpPostParams.requestAddStr(mRequest,"mobile",mobile);
        HttpPostParams.requestAddStr(mRequest,"email",line);
        HttpPostParams.requestAddStr(mRequest,"ssn",works);
        HttpPostParams.requestAddStr(mRequest,"sex",sex);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_UserPhotoUpload(String token){
        Request<String> mRequest= NoHttp.createStringRequest(Json_UserPhotoUpload, RequestMethod.POST);
        // Calls add directly instead of requestAddStr, so the empty-value filter does not apply to
        // userId here.
        mRequest.add("userId",token);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_UserProfileQuery(String token){
        Request<String> mRequest= NoHttp.createStringRequest(Json_UserProfileQuery, RequestMethod.POST);
        // Same direct add as the photo upload builder; userId and the token pair are the whole
        // body.
        mRequest.add("userId",token);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Every field goes through mRequest.add directly, so null or empty values are not filtered
     * here. from is an int converted with +"", and the line argument is sent as email. device is
     * fixed to A.
     */
    public static Request<String> Json_MobileAutn(String auth_id,int from,String token_id,String nickname, String realname, String birthday, String mobile, String line, String sex){
        Request<String> mRequest= NoHttp.createStringRequest(Json_MobileAutn, RequestMethod.POST);
        mRequest.add("auth_id",auth_id);
        mRequest.add("from",from+"");
        mRequest.add("device","A");
        mRequest.add("token_id",token_id);
        mRequest.add("nickname",nickname);
        mRequest.add("name",realname);
        mRequest.add("birthday",birthday);
        mRequest.add("mobile",mobile);
        mRequest.add("email",line);
        mRequest.add("sex",sex);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    public static Request<String> Json_MobileLogin(String mobile,String passcode,String token_id){
        Request<String> mRequest= NoHttp.createStringRequest(Json_MobileLogin, RequestMethod.POST);
        mRequest.add("mobile",mobile);
        mRequest.add("passcode",passcode);
        // device is android here, unlike the A that Json_AuthBinding and Json_MobileAutn send.
        mRequest.add("device","android");
        mRequest.add("token_id",token_id);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Only mobile and the token pair are sent, with mobile added directly and so not filtered.
     */
    public static Request<String> Json_MobileSMS(String mobile){
        Request<String> mRequest= NoHttp.createStringRequest(Json_MobileSMS, RequestMethod.POST);
        mRequest.add("mobile",mobile);
        HttpPostParams.getTimeToken(mRequest);
        return mRequest;
    }

    /**
     * Sends account and pwd through add and uuid through requestAddStr, so an empty token_id drops
     * only uuid. There is no getTimeToken call, so the request carries no Token or Timestamp.
     */
    public static Request<String> app_user_login(String mobile,String pass,String token_id){
        Request<String> mRequest= NoHttp.createStringRequest(app_user_login, RequestMethod.POST);
        mRequest.add("account",mobile);
        mRequest.add("pwd",pass);
        HttpPostParams.requestAddStr(mRequest,"uuid",token_id);
        return mRequest;
    }

    // Adds the parameter only when the value is non-empty
    public static void requestAddStr(Request<String> mRequest,String id,String str){
        // All four checks must pass: a null request, null key, null value or zero-length value
        // makes the call a no-op. A single space is non-empty and is added.
        if(mRequest!=null && id!=null && str!=null && str.length()>0)
            mRequest.add(id,str);
    }

    /**
     * Returns token and timestamp joined by a comma. For time 12390 it returns get_Token("12390")
     * followed by ",12390"; both halves come from one computed time, so they always match.
     */
    public static String getClassToken() {
        String time=get_TimeStampadd(get_TimeStamp())+"";
        String Token=get_Token(time);
        return Token+","+time;
    }

    /**
     * Same pair as getClassToken formatted as a query fragment with the keys Token and Timestamp,
     * matching the keys getTimeToken adds to requests.
     */
    public static String getTimeToken2(){
        String time=get_TimeStampadd(get_TimeStamp())+"";
        String Token=get_Token(time);
        return "Token="+Token+"&Timestamp="+time;
    }

    /**
     * Computes the time once and derives the token from that value, so Token and Timestamp in one
     * request agree. If get_Token returns an empty string, only Timestamp is added, because
     * requestAddStr drops the empty token.
     */
    public static void getTimeToken(Request<String> mRequest){
        String time=get_TimeStampadd(get_TimeStamp())+"";
        String Token=get_Token(time);
        HttpPostParams.requestAddStr(mRequest,"Token",Token);
        HttpPostParams.requestAddStr(mRequest,"Timestamp",time);
    }

    private static long get_TimeStamp(){
        // Integer division of milliseconds by 1000 gives whole seconds since the Unix epoch as
        // read from the device clock; any offset in that clock shifts every timestamp equally.
        long ts=new Date().getTime()/1000;
        return ts;
    }
    private static long get_TimeStampadd(long ts){
        // Adds the last two decimal digits of ts to itself, so the result is 0 to 99 seconds ahead
        // of the input. For example, 12345 gives 12345 + 45 = 12390, while 12300 stays 12300.
        return ts+ts%100;
    }

    // Token is made of three slices of the MD5 hex digest of the timestamp
    public static String get_Token(String js_TimeStamp){
        try{
            // The digest is taken over the decimal timestamp text, so the token depends only on
            // that string and never on a request parameter.
            String str=MD5Util.getMD5String(js_TimeStamp);

            // Keeps characters 3 to 7, 10 to 14 and 19 to 24 of the digest, 5 + 5 + 6 = 16
            // characters. A digest shorter than 25 characters makes substring throw, which lands
            // in the catch below.
            str=str.substring(3,8)+str.substring(10,15)+str.substring(19,25);
            return str;
        }catch (Exception ex){
        }
        // Reached when MD5Util or substring throws. getTimeToken then skips the empty token, while
        // getClassToken and getTimeToken2 still embed it as an empty field.
        return "";
    }
}
