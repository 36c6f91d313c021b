/*
 * Converts the server's JSON response strings into the app's bean objects, with one static method
 * per response shape and no state shared between calls. Almost every method follows the same path:
 * it rejects null or empty input, builds a JSONObject, copies status, msgs and actionName into the
 * result, and reads the payload only when status equals 1. The payload sits under info, and
 * sometimes also under shops, comment or odtm. Keys guarded by has() are optional and leave the
 * bean's default when absent, while unguarded keys are mandatory. Any JSONException is printed and
 * becomes a null result (0 for getNetTime). The car-detail block is repeated in five parsers, so a
 * change to how one car key is read has to be made in every copy.
 */
package com.fennelix.p2p.zuche.util;

import android.text.TextUtils;

import com.fennelix.p2p.zuche.bean.AllCarFuJianList;
import com.fennelix.p2p.zuche.bean.AllCarMessageList;
import com.fennelix.p2p.zuche.bean.AllDingDanList;
import com.fennelix.p2p.zuche.bean.AllPingLunList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiaoList;
import com.fennelix.p2p.zuche.bean.CarBrandBean;
import com.fennelix.p2p.zuche.bean.CarCollectmessageForId;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.bean.CarFuJianBean;
import com.fennelix.p2p.zuche.bean.ChooseCarbrand;
import com.fennelix.p2p.zuche.bean.CityNameBean;
import com.fennelix.p2p.zuche.bean.ConfigBean;
import com.fennelix.p2p.zuche.bean.ImageADBean;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.bean.NavagationAdMessage;
import com.fennelix.p2p.zuche.bean.OneCarMessage;
import com.fennelix.p2p.zuche.bean.OneDingDan;
import com.fennelix.p2p.zuche.bean.PingLun;
import com.fennelix.p2p.zuche.bean.PingLunForOneCar;
import com.fennelix.p2p.zuche.bean.ShopWholeMessage;
import com.fennelix.p2p.zuche.bean.ShouZhiMingXi;
import com.fennelix.p2p.zuche.bean.SystemMessageBean;
import com.fennelix.p2p.zuche.bean.TextADBean;
import com.fennelix.p2p.zuche.bean.VersionMessage;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.bean.ZhuCeXinXi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专门写这个类用于解析JSON
 */
public class MyJsonUtils {
	
	
	/**
	 * 解析查询租车人网内时间，间隔时间接口返回的JSON
	 * @param json   json串
	 * @return int    时间
	 */
	
	public static int getNetTime(String json) {
		// Null and "" are turned away before parsing, and both give 0. An absent info key and a
		// parse failure also give 0, so a caller cannot tell a real interval of 0 from an error.
		if (json == null || json.equals("")) 
			return 0;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// info must hold a number, or a numeric string that org.json coerces. For example
			// {"info":30} returns 30, while {"info":"abc"} makes getInt throw and the catch below
			// returns 0.
			if(jsonObject.has("info")){ 
				int time = jsonObject.getInt("info");
				return time;
			}else{
				return 0;
			} 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, because both branches of the if above return
		// directly.
		return 0;
		
	}
	
	
	/***
	 * 解析公用字段
	 * @param json
	 * @return
	 */
	public static BaseJsonResponseData getBaseJsonResponseData(String json) {
		// Blank input gives null rather than an empty bean, so callers must null-check before
		// reading status.
		if (json == null || json.equals("")) 
			return null;
		try {
			// All three common keys are optional here, unlike in most parsers below. A response of
			// just {"status":0} yields status 0 with msgs and actionName left at the bean's
			// defaults.
			BaseJsonResponseData baseJsonResponseData = new BaseJsonResponseData();
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("status")){ 
				baseJsonResponseData.setStatus(jsonObject.getInt("status"));
			}
			if(jsonObject.has("msgs")){ 
				baseJsonResponseData.setMsgs(jsonObject.getString("msgs"));
			} 
			
			if(jsonObject.has("actionName")){ 
				baseJsonResponseData.setActionName(jsonObject.getString("actionName"));
			} 
			
			// Only malformed JSON, or a key whose value has an unusable type, reaches the catch
			// and yields null.
			return baseJsonResponseData;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/***
	 * 加载 orderid
	 * @param json
	 * @return
	 */
	public static String getorderID(String json) {
		// Blank input returns null, which is the same value returned when the order id is simply
		// absent.
		if (json == null || json.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The order id is nested one level down, under info, and not at the top level beside
			// status.
			if(jsonObject.has("info")){ 
				String orderID; 
				// info must be a JSON object. An array or a plain string here makes getJSONObject
				// throw, and the catch returns null.
				JSONObject jsonObjectForInfo = jsonObject.getJSONObject("info");
				// getString also accepts a numeric orderid and returns its text, so
				// {"info":{"orderid":1001}} gives "1001".
				if(jsonObjectForInfo.has("orderid")){ 
					orderID = jsonObjectForInfo.getString("orderid");
					return orderID;
				}
			}else{
				return null;
			} 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached when info exists but has no orderid key: the inner if does not return, so
		// control falls out of the try to this null.
		return null;
		
	}
	
	
	/**
	 * 加载验证码
	 * @param json
	 * @return
	 */
	public static YanZhengMaData getYanZHengMa(String json) {
		// Blank input gives null. Otherwise a bean is returned whenever status, msgs and
		// actionName can all be read, whatever the status value.
		if (json == null || json.equals("")) 
			return null;
		try {
			YanZhengMaData yanZhenMaData = new YanZhengMaData();
			JSONObject jsonObject = new JSONObject(json);
			// status is read first and unguarded, so a response without it never reaches either
			// branch and the method returns null.
			int status = jsonObject.getInt("status");
			if(status == 1){
				yanZhenMaData.setStatus(jsonObject.getInt("status"));
				yanZhenMaData.setMsgs(jsonObject.getString("msgs"));
				yanZhenMaData.setActionName(jsonObject.getString("actionName"));
				// codes sits at the top level beside status, not inside info, and is optional on
				// success.
				if(jsonObject.has("codes")){ 
					yanZhenMaData.setCodes(jsonObject.getString("codes"));
				} 
				if(jsonObject.has("info")){ 
					// When info is present it must be an object. An array or string there throws,
					// and the status already copied is lost along with everything else.
					JSONObject jsonObjectForInfo = jsonObject.getJSONObject("info");
					if(jsonObjectForInfo.has("id")){ 
						// The id inside info is stored through setCarid, and urls is stored
						// through setUrl.
						int id = jsonObjectForInfo.getInt("id");
						yanZhenMaData.setCarid(id);
					}
					if(jsonObjectForInfo.has("urls")){ 
						String url = jsonObjectForInfo.getString("urls");
						yanZhenMaData.setUrl(url);
					}
				} 
			}else{
				// Any status other than 1 still returns a bean, carrying only the three common
				// fields, so the caller can show msgs.
				yanZhenMaData.setStatus(jsonObject.getInt("status"));
				yanZhenMaData.setMsgs(jsonObject.getString("msgs"));
				yanZhenMaData.setActionName(jsonObject.getString("actionName"));
			}
			return yanZhenMaData;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * 加载注册信息
	 * @param json
	 * @return
	 */
	public static ZhuCeXinXi getZhuCeXinXi(String json) {
		// Blank input returns null before any bean is built.
		if (json == null || json.equals("")) 
			return null;
		try {
			ZhuCeXinXi zhuCeXinXi = new ZhuCeXinXi();
			JSONObject jsonObject = new JSONObject(json);
			// status is mandatory. It selects between the success branch, which also needs a
			// token, and the plain branch.
			int status = jsonObject.getInt("status");
			if(status == 1){
				zhuCeXinXi.setStatus(jsonObject.getInt("status"));
				zhuCeXinXi.setMsgs(jsonObject.getString("msgs"));
				zhuCeXinXi.setActionName(jsonObject.getString("actionName"));
				// token is read at the top level with no has() guard. A success response without
				// it throws, and the method returns null instead of a bean with status 1.
				zhuCeXinXi.setToken(jsonObject.getString("token")); 
			}else{
				// Any status other than 1, including 0 or a negative code, takes this branch. msgs
				// and actionName are still mandatory here.
				zhuCeXinXi.setStatus(jsonObject.getInt("status"));
				zhuCeXinXi.setMsgs(jsonObject.getString("msgs"));
				zhuCeXinXi.setActionName(jsonObject.getString("actionName"));
			}
			// The same bean type is returned for success and failure, so callers must test
			// getStatus before trusting the token.
			return zhuCeXinXi;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	

	
	/**
	 * 加载用户信息
	 * @param json
	 * @return
	 */
	public static LoginUserMessage getLoginUsermessage(String json) {
		// Blank input returns null, the same value a malformed response produces.
		if (json == null || json.equals("")) 
			return null;
		try {
			LoginUserMessage loginUserMessage = new LoginUserMessage();
			JSONObject jsonObject = new JSONObject(json);
			// The three common fields are copied before the status test, so even a failed login
			// returns a bean whose msgs can be shown.
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");
			loginUserMessage.setStatus(status);
			loginUserMessage.setMsgs(msgs);
			loginUserMessage.setActionName(jsonObject.getString("actionName"));
			if(status == 1){
				
				// token lives at the top level of the response beside status, while every user
				// field below is read from the nested info object.
				if(jsonObject.has("token")){
					String token =  jsonObject.getString("token");
					loginUserMessage.setToken(token);
				} 
				 
				// info is mandatory on success. If it is absent or not an object, getJSONObject
				// throws and the login result is null rather than a half-filled bean.
				JSONObject jsonInfo = jsonObject.getJSONObject("info"); 
				
				if(jsonInfo.has("id")){
					int id =  jsonInfo.getInt("id");
					loginUserMessage.setId(id);
				}
				
				if(jsonInfo.has("phone")){
					String phone = jsonInfo.getString("phone");
					loginUserMessage.setPhone(phone);
				} 
				if(jsonInfo.has("pwdstr")){
					String password = jsonInfo.getString("pwdstr");
					loginUserMessage.setPwdstr(password); 
				} 
				// balance and grade go through getDouble; the id, check, count and time keys go
				// through getInt. A non-numeric string in any of them throws and discards
				// everything parsed so far.
				if(jsonInfo.has("balance")){ 
		        double balance = jsonInfo.getDouble("balance");
		        loginUserMessage.setBalance(balance);
				}
				if(jsonInfo.has("rname")){
					String rname = jsonInfo.getString("rname");
					loginUserMessage.setRname(rname);
				}
				if(jsonInfo.has("nickname")){
					String nickname = jsonInfo.getString("nickname");
					loginUserMessage.setNickname(nickname);
				}
				if(jsonInfo.has("headimg")){
					String headimg = jsonInfo.getString("headimg");
					loginUserMessage.setHeadimg(headimg); 
				}
				if(jsonInfo.has("email")){
					String email = jsonInfo.getString("email");
					loginUserMessage.setEmail(email);
				}
				if(jsonInfo.has("address")){
					String address = jsonInfo.getString("address");
					loginUserMessage.setAddress(address);  
				} 
				// The JSON key schools feeds the bean's setSchool. The other keys here map to
				// setters of the same name.
				if(jsonInfo.has("schools")){
					String schools = jsonInfo.getString("schools");
					loginUserMessage.setSchool(schools);
				}
				if(jsonInfo.has("helpertel")){
					String helpertel = jsonInfo.getString("helpertel");
					loginUserMessage.setHelpertel(helpertel);
				}
				if(jsonInfo.has("wkunit")){
					String wkunit = jsonInfo.getString("wkunit");
					loginUserMessage.setWkunit(wkunit);
				}
				if(jsonInfo.has("identitynum")){
					String identitynum = jsonInfo.getString("identitynum");
					loginUserMessage.setIdentitynum(identitynum);
				}
				if(jsonInfo.has("idimgz")){
					String idimgz = jsonInfo.getString("idimgz");
					loginUserMessage.setIdimgz(idimgz); 
				}
				if(jsonInfo.has("idimgb")){
					String idimgb = jsonInfo.getString("idimgb");
					loginUserMessage.setIdimgb(idimgb);
				}
				// idcheck and dricheck are ints in the user bean, whereas the car parsers read
				// their own dricheck key as a string.
				if(jsonInfo.has("idcheck")){
					int idcheck = jsonInfo.getInt("idcheck");
					loginUserMessage.setIdcheck(idcheck); 
				}
				if(jsonInfo.has("drinum")){
					String drinum = jsonInfo.getString("drinum");
					loginUserMessage.setDrinum(drinum); 
				}
				if(jsonInfo.has("drivingimgz")){
					String drivingimgz = jsonInfo.getString("drivingimgz");
					loginUserMessage.setDrivingimgz(drivingimgz);
				}
				if(jsonInfo.has("drivingimgf")){
					String drivingimgf = jsonInfo.getString("drivingimgf");
					loginUserMessage.setDrivingimgf(drivingimgf);  
				}
				if(jsonInfo.has("dricheck")){
					int dricheck = jsonInfo.getInt("dricheck");
					loginUserMessage.setDricheck(dricheck);
				}
				if(jsonInfo.has("masters")){
					int masters = jsonInfo.getInt("masters");
					loginUserMessage.setMasters(masters);  
				}
				if(jsonInfo.has("tenant")){
					int tenant = jsonInfo.getInt("tenant");
					loginUserMessage.setTenant(tenant);  
				}
				if(jsonInfo.has("score")){
					int score = jsonInfo.getInt("score");
					loginUserMessage.setScore(score);
				}
				if(jsonInfo.has("bkrules")){
					int bkrules = jsonInfo.getInt("bkrules");
					loginUserMessage.setBkrules(bkrules);
				}
				if(jsonInfo.has("grade")){
					double grade = jsonInfo.getDouble("grade");
					loginUserMessage.setGrade(grade);  
				}
				// upcars, okcars and collects are read as int counts, and upcarid and okcarid as
				// single ints. collectids below is kept as the raw string the server sends, with
				// no splitting.
				if(jsonInfo.has("upcars")){
					int upcars = jsonInfo.getInt("upcars");
					loginUserMessage.setUpcars(upcars);
				} 
				if(jsonInfo.has("okcars")){
					int okcars = jsonInfo.getInt("okcars");
					loginUserMessage.setOkcars(okcars); 
				} 
				if(jsonInfo.has("upcarid")){
					int upcarid = jsonInfo.getInt("upcarid");
					loginUserMessage.setUpcarid(upcarid); 
				}
				if(jsonInfo.has("okcarid")){
					int okcarid = jsonInfo.getInt("okcarid");
					loginUserMessage.setOkcarid(okcarid); 
				}
				if(jsonInfo.has("collects")){
					int collects = jsonInfo.getInt("collects");
					loginUserMessage.setCollects(collects); 
				}
				if(jsonInfo.has("collectids")){
					String collectids = jsonInfo.getString("collectids");
					loginUserMessage.setCollectids(collectids);
				}
				if(jsonInfo.has("msgsnum")){
					int msgsnum = jsonInfo.getInt("msgsnum");
					loginUserMessage.setMsgsnum(msgsnum); 
				}
				if(jsonInfo.has("zkmsgsnum")){
					int zkmsgsnum = jsonInfo.getInt("zkmsgsnum");
					loginUserMessage.setZkmsgsnum(zkmsgsnum); 
				}
				if(jsonInfo.has("lasttime")){
					int lasttime = jsonInfo.getInt("lasttime");
					loginUserMessage.setLasttime(lasttime) ;
				}
				if(jsonInfo.has("crtime")){
					int crtime = jsonInfo.getInt("crtime");
					loginUserMessage.setCrtime(crtime);
				}
				if(jsonInfo.has("adkeystr")){
					String adkeystr = jsonInfo.getString("adkeystr");
					loginUserMessage.setAdkeystr(adkeystr); 
				}
			}
			// On a non-success status the bean carries only status, msgs and actionName; the user
			// fields stay at their defaults.
			return loginUserMessage;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	/**
	 * 加载车品牌列表
	 * @param res
	 * @return
	 */
	public static YanZhengMaData getCarBrandList(String res) {
		// Blank input gives null. The result reuses the YanZhengMaData bean, filling only its
		// common fields and its brand list.
		if (res == null || res.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(res);
			// The bean is created only after the JSON parses, so malformed text never yields a
			// partly filled result.
			YanZhengMaData yanZhenMaData = new YanZhengMaData();
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs"); 
			yanZhenMaData.setStatus(status);
			yanZhenMaData.setMsgs(msgs);
			// actionName is optional here, while status and msgs are mandatory.
			if(jsonObject.has("actionName")){
				yanZhenMaData.setActionName(jsonObject.getString("actionName"));
			}
			if(status == 1){
				ArrayList<CarBrandBean> carBrandBeansList = new ArrayList<CarBrandBean>();
				// On success info must be an array of brand rows. A missing or non-array info
				// throws, and the method returns null.
				JSONArray jsonArrayInfo = jsonObject.getJSONArray("info");
				for (int i = 0; i < jsonArrayInfo.length(); i++) {
					JSONObject jsonObjectforMessage = (JSONObject) jsonArrayInfo
							.opt(i);
					CarBrandBean carBrandBean = new CarBrandBean();
					// Each row needs all four keys id, pid, title and initial. One missing key in
					// any row aborts the whole list and returns null.
					carBrandBean.setId(jsonObjectforMessage.getInt("id"));
					carBrandBean.setPid(jsonObjectforMessage.getInt("pid"));
					// The server's title is stored as the bean's name, and initial as its
					// sortLetters.
					carBrandBean.setName(jsonObjectforMessage.getString("title"));
					carBrandBean.setSortLetters(jsonObjectforMessage.getString("initial"));
					carBrandBeansList.add(carBrandBean);
				}
				yanZhenMaData.setCarBrandList(carBrandBeansList);
				return yanZhenMaData;
			}
			// Reached only for a non-success status; the brand list is never set, so callers
			// should check status before reading it.
			return yanZhenMaData;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 加载城市名列表
	 * @param res
	 * @return
	 */
	public static YanZhengMaData getCityNameList(String res) {
		// Blank input returns null.
		if (res == null || res.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(res);
			// The same YanZhengMaData bean is reused, here to carry the city list.
			YanZhengMaData yanZhenMaData = new YanZhengMaData();
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs"); 
			yanZhenMaData.setStatus(status);
			yanZhenMaData.setMsgs(msgs);
			if(jsonObject.has("actionName")){
				yanZhenMaData.setActionName(jsonObject.getString("actionName"));
			}
			if(status == 1){
				ArrayList<CityNameBean> cityNameBeanList = new ArrayList<CityNameBean>();
				// info must be an array on success. Its rows are cast directly to JSONObject, in
				// server order.
				JSONArray jsonArrayInfo = jsonObject.getJSONArray("info");
				for (int i = 0; i < jsonArrayInfo.length(); i++) {
					JSONObject jsonObjectforMessage = (JSONObject) jsonArrayInfo
							.opt(i);
					CityNameBean cityNameBean = new CityNameBean();
					// Six keys are mandatory in every city row: region_id, region_name, level,
					// parent_id, displayorder and initial. Any one missing discards the whole
					// list.
					cityNameBean.setRegion_id(jsonObjectforMessage.getInt("region_id"));
					cityNameBean.setRegion_name(jsonObjectforMessage.getString("region_name"));
					cityNameBean.setLevel(jsonObjectforMessage.getInt("level"));
					cityNameBean.setParent_id(jsonObjectforMessage.getInt("parent_id"));
					cityNameBean.setDisplayorder(jsonObjectforMessage.getInt("displayorder"));
					cityNameBean.setInitial(jsonObjectforMessage.getString("initial"));
					cityNameBeanList.add(cityNameBean);
				}
				yanZhenMaData.setCityNameList(cityNameBeanList);
				return yanZhenMaData;
			}
			// A non-success status returns the bean with its city list unset.
			return yanZhenMaData;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 加载车辆
	 * @param json
	 * @return
	 */
	public static AllCarMessageList getCarMessageList(String json,boolean onlycarflag) {
		// The result bean is built before the blank check, but blank input still returns null, not
		// this bean.
		AllCarMessageList allCarmessageList = new AllCarMessageList();
		if (json == null || json.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json); 
			// status, msgs and actionName are mandatory here; without any one of them the method
			// returns null.
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			allCarmessageList.setStatus(status);
			allCarmessageList.setMsgs(msgs);
			allCarmessageList.setActionName(jsonObject.getString("actionName"));
			if(status == 1){
				// One list holds both shops and cars, typed by their shared parent
				// BaseJsonResponseData. Callers must check each element's runtime type,
				// MenDianbean or CarDetailMessage.
				ArrayList<BaseJsonResponseData> carMessageList = new ArrayList<BaseJsonResponseData>();
				if(jsonObject.has("shops")){ 
					// When onlycarflag is true, the shops array is ignored, so the list holds cars
					// only. When it is false, every shop comes first, in server order, followed by
					// every car.
					if(!onlycarflag){
						JSONArray jsonArrayForShops = jsonObject.getJSONArray("shops");
						if(jsonArrayForShops.length() > 0){
							for (int j = 0; j < jsonArrayForShops.length(); j++) {
								// Every shop key below is guarded by has(), so a sparse shop row
								// still yields a MenDianbean, with defaults for the missing keys.
								JSONObject jsonObjectforShop = jsonArrayForShops.optJSONObject(j);
								MenDianbean mendianbean = new MenDianbean();
								 
								if(jsonObjectforShop.has("id")){
									mendianbean.setId(jsonObjectforShop.getInt("id"));
								}
								if(jsonObjectforShop.has("title")){
									mendianbean.setTitle(jsonObjectforShop.getString("title"));
								}
								if(jsonObjectforShop.has("address")){
									mendianbean.setAddress(jsonObjectforShop.getString("address"));
								}
								if(jsonObjectforShop.has("telstr")){
									mendianbean.setTelstr(jsonObjectforShop.getString("telstr"));
								}
								// shoplng and shoplat go through getDouble, which accepts a number
								// or a numeric string but throws on other text.
								if(jsonObjectforShop.has("shoplng")){ 
									mendianbean.setShoplng(jsonObjectforShop.getDouble("shoplng"));
								}
								if(jsonObjectforShop.has("shoplat")){ 
									mendianbean.setShoplat(jsonObjectforShop.getDouble("shoplat"));
								}
								if(jsonObjectforShop.has("proid")){
									mendianbean.setProid(jsonObjectforShop.getInt("proid"));
								}
								if(jsonObjectforShop.has("province")){
									mendianbean.setProvince(jsonObjectforShop.getString("province"));
								} 
								if(jsonObjectforShop.has("cityid")){
									mendianbean.setCityid(jsonObjectforShop.getInt("cityid"));
								}
								if(jsonObjectforShop.has("cityname")){
									mendianbean.setCityname(jsonObjectforShop.getString("cityname"));
								}
								if(jsonObjectforShop.has("countyid")){
									mendianbean.setCountyid(jsonObjectforShop.getInt("countyid"));
								}
								if(jsonObjectforShop.has("county")){
									mendianbean.setCounty(jsonObjectforShop.getString("county"));
								}
								if(jsonObjectforShop.has("aid")){
									mendianbean.setAid(jsonObjectforShop.getInt("aid"));
								}
								if(jsonObjectforShop.has("crtime")){
									mendianbean.setCrtime(jsonObjectforShop.getInt("crtime"));
								}
								if(jsonObjectforShop.has("hours")){
									mendianbean.setHours(jsonObjectforShop.getString("hours"));
								}
								if(jsonObjectforShop.has("grade")){
									mendianbean.setGrade(jsonObjectforShop.getDouble("grade"));
								}
								if(jsonObjectforShop.has("scope")){
									mendianbean.setScope(jsonObjectforShop.getString("scope"));
								}
								if(jsonObjectforShop.has("coverurl")){
									mendianbean.setCoverurl(jsonObjectforShop.getString("coverurl"));
								}
								// Adding each shop before the info loop runs is what fixes the
								// shops-then-cars order of the combined list.
								carMessageList.add(mendianbean);
							}
						} 
					}
				}
				// info is mandatory even when shops were parsed. A response without an info array
				// throws, and the parsed shops are discarded with it.
				JSONArray jsonArrayInfo = jsonObject.getJSONArray("info");
				if(jsonArrayInfo.length() > 0){
					for (int i = 0; i < jsonArrayInfo.length(); i++) {
						JSONObject jsonObjectforMessage = jsonArrayInfo.optJSONObject(i);
						// Every car key in this loop is guarded by has(), so a sparse car row
						// still produces a CarDetailMessage with defaults for the missing keys.
						CarDetailMessage carmessage = new CarDetailMessage();
						/**
						 * 解析车：id,uid,carnumber,chooseCarBrand,gearbox
						 */
						if(jsonObjectforMessage.has("id"))
						carmessage.setId(jsonObjectforMessage.getInt("id"));
						if(jsonObjectforMessage.has("uid"))
						carmessage.setUid(jsonObjectforMessage.getInt("uid"));
						if(jsonObjectforMessage.has("carnumber"))
						carmessage.setCarnumber(jsonObjectforMessage.getString("carnumber"));
						/**
						 * 解析车辆的品牌：carPinPaiId = brandid,carPinPaiName = brandstr,
						 *            carXiLieId = seriesid,carXiLieName = seriesstr;
						 *            carXingHaoId = cartypeid,carXingHaoName = cartype;
						 *            carKuanShiId = styleid,carKuanShiName = stylestr;
						 */
						ChooseCarbrand chooseCarBrand = new ChooseCarbrand();
						// The eight brand keys fill a separate ChooseCarbrand that is attached to
						// the car even when none of them is present, so each parsed car receives a
						// brand object, possibly empty.
						if(jsonObjectforMessage.has("brandid"))
						chooseCarBrand.setCarPinPaiId(jsonObjectforMessage.getInt("brandid"));
						if(jsonObjectforMessage.has("brandstr"))
						chooseCarBrand.setCarPinPaiName(jsonObjectforMessage.getString("brandstr"));
						if(jsonObjectforMessage.has("seriesid"))
						chooseCarBrand.setCarXiLieId(jsonObjectforMessage.getInt("seriesid"));
						if(jsonObjectforMessage.has("seriesstr"))
						chooseCarBrand.setCarXiLieName(jsonObjectforMessage.getString("seriesstr"));
						if(jsonObjectforMessage.has("cartypeid"))
						chooseCarBrand.setCarXingHaoId(jsonObjectforMessage.getInt("cartypeid"));
						if(jsonObjectforMessage.has("cartype"))
						chooseCarBrand.setCarXingHaoName(jsonObjectforMessage.getString("cartype"));
						if(jsonObjectforMessage.has("styleid"))
						chooseCarBrand.setCarKuanShiId(jsonObjectforMessage.getInt("styleid"));
						if(jsonObjectforMessage.has("stylestr"))
						chooseCarBrand.setCarKuanShiName(jsonObjectforMessage.getString("stylestr"));
						// The brand object is attached right after it is filled. Later keys cannot
						// change it, because they write only to carmessage.
						carmessage.setChooseCarBrand(chooseCarBrand);
						if(jsonObjectforMessage.has("gearbox"))
						carmessage.setGearbox(jsonObjectforMessage.getInt("gearbox"));
						/**
						 * 解析车辆的有关信息：fetchtype,displacement,seats,gasoline,derv,registertime
						 */
						if(jsonObjectforMessage.has("fetchtype"))
						carmessage.setFetchtype(jsonObjectforMessage.getInt("fetchtype"));
						// displacement, gasoline and derv are kept as strings, while seats beside
						// them is an int.
						if(jsonObjectforMessage.has("displacement"))
						carmessage.setDisplacement(jsonObjectforMessage.getString("displacement"));
						 
						if(jsonObjectforMessage.has("seats"))
						carmessage.setSeats(jsonObjectforMessage.getInt("seats"));
						if(jsonObjectforMessage.has("gasoline"))
						carmessage.setGasoline(jsonObjectforMessage.getString("gasoline"));
						if(jsonObjectforMessage.has("derv"))
						carmessage.setDerv(jsonObjectforMessage.getString("derv")); 
						if(jsonObjectforMessage.has("kcommentnums"))
						carmessage.setKcommentnums(jsonObjectforMessage.getInt("kcommentnums")); 
						if(jsonObjectforMessage.has("ktotalgrade"))
						carmessage.setKtotalgrade(jsonObjectforMessage.getDouble("ktotalgrade")); 
						if(jsonObjectforMessage.has("grade"))
						carmessage.setGrade(jsonObjectforMessage.getDouble("grade"));
						if(jsonObjectforMessage.has("registertime"))
						carmessage.setRegistertime(jsonObjectforMessage.getInt("registertime"));
						/**
						 * 解析租车
						 */
						if(jsonObjectforMessage.has("rentalbalance"))
						carmessage.setRentalbalance(jsonObjectforMessage.getDouble("rentalbalance"));
						// rentalbalance and vkrentalbalance are read as doubles for the car. The
						// order parsers read the same keys as floats for their order bean.
						if(jsonObjectforMessage.has("vkrentalbalance"))
						carmessage.setVkrentalbalance(jsonObjectforMessage.getDouble("vkrentalbalance"));
						if(jsonObjectforMessage.has("favorable"))
						carmessage.setFavorable(jsonObjectforMessage.getInt("favorable"));
						/**
						 * 解析出售
						 */
						if(jsonObjectforMessage.has("sellbalance"))
						carmessage.setSelbalance(jsonObjectforMessage.getDouble("sellbalance"));
						if(jsonObjectforMessage.has("assess"))
						carmessage.setAssess(jsonObjectforMessage.getDouble("assess"));
						if(jsonObjectforMessage.has("pledge"))
						carmessage.setPledge(jsonObjectforMessage.getDouble("pledge"));
						/**
						 * 解析其他：最大和最小租车时间，当前公里数 和 超时费用
						 */
						if(jsonObjectforMessage.has("maxday"))
						carmessage.setMaxday(jsonObjectforMessage.getInt("maxday"));
						if(jsonObjectforMessage.has("minday"))
						carmessage.setMinday(jsonObjectforMessage.getInt("minday"));
						if(jsonObjectforMessage.has("nowkm"))
						carmessage.setNowkm(jsonObjectforMessage.getInt("nowkm"));
						if(jsonObjectforMessage.has("kmlimit"))
						carmessage.setKmlimit(jsonObjectforMessage.getInt("kmlimit"));
						if(jsonObjectforMessage.has("kmoutbalance"))
						carmessage.setKmoutbalance(jsonObjectforMessage.getDouble("kmoutbalance")); 
						
						/**
						 * jqxianimg,jqxcheck 交强险和验证 qxianimg,qxcheck,entrust 商业险和验证 drivingimg,dricheck//行驶证和验证
						 */
						if(jsonObjectforMessage.has("jqxianimg"))
						carmessage.setJqxianimg(jsonObjectforMessage.getString("jqxianimg"));
						// jqxcheck, qxcheck and dricheck are stored as strings on the car, while
						// entrust among them is read as an int.
						if(jsonObjectforMessage.has("jqxcheck"))
						carmessage.setJqxcheck(jsonObjectforMessage.getString("jqxcheck"));
						if(jsonObjectforMessage.has("qxianimg"))
						carmessage.setQxianimg(jsonObjectforMessage.getString("qxianimg"));
						if(jsonObjectforMessage.has("qxcheck"))
						carmessage.setQxcheck(jsonObjectforMessage.getString("qxcheck"));
						if(jsonObjectforMessage.has("entrust"))
						carmessage.setEntrust(jsonObjectforMessage.getInt("entrust"));
						if(jsonObjectforMessage.has("drivingimg"))
						carmessage.setDrivingimg(jsonObjectforMessage.getString("drivingimg"));
						if(jsonObjectforMessage.has("dricheck"))
						carmessage.setDricheck(jsonObjectforMessage.getString("dricheck"));
						/**
						 * 商户信息
						 */
						if(jsonObjectforMessage.has("shopid"))
						carmessage.setShopid(jsonObjectforMessage.getInt("shopid"));
						// These shop fields are copied flat from the car row itself; nothing links
						// them to the MenDianbean entries parsed from shops above.
						if(jsonObjectforMessage.has("shoptitle"))
						carmessage.setShoptitle(jsonObjectforMessage.getString("shoptitle"));
						if(jsonObjectforMessage.has("shoptel"))
						carmessage.setShoptel(jsonObjectforMessage.getString("shoptel"));
						if(jsonObjectforMessage.has("shoplng"))
						carmessage.setShoplng(jsonObjectforMessage.getDouble("shoplng"));
						if(jsonObjectforMessage.has("shoplat"))
						carmessage.setShoplat(jsonObjectforMessage.getDouble("shoplat")); 
						 
						if(jsonObjectforMessage.has("servicetel"))
						carmessage.setServicetel(jsonObjectforMessage.getString("servicetel"));
						
						if(jsonObjectforMessage.has("bkdeposit"))
						carmessage.setBkdeposit(jsonObjectforMessage.getInt("bkdeposit"));
						if(jsonObjectforMessage.has("tianx"))
						carmessage.setTianx(jsonObjectforMessage.getDouble("tianx"));
						
						/**
						 *  img1,img2,img3,img4,img5,img6,img7,cardesc,fetchcar,fetchaddress,longitude,latitude,rentsell//
						 */
						if(jsonObjectforMessage.has("img1")){
							// img1 alone gates the images. Once it exists, img2 through img7 are
							// read unguarded, so a row with img1 but no img7 throws and the whole
							// response returns null.
							String[] imgArray = new String[7];
							// j runs from 1 to 7 to build the keys img1 to img7 and stores each at
							// index j-1. So imgArray[0] holds img1 and imgArray[6] holds img7.
							for (int j = 1; j < 8; j++) {
								String oneimgstr = "img";
								imgArray[j - 1] = jsonObjectforMessage.getString(oneimgstr + j);
							} 
							carmessage.setImgArray(imgArray);
						}
							
						if(jsonObjectforMessage.has("cardesc"))
						carmessage.setCardesc(jsonObjectforMessage.getString("cardesc"));
						if(jsonObjectforMessage.has("fetchcar"))
						carmessage.setFetchcar(jsonObjectforMessage.getString("fetchcar"));
						if(jsonObjectforMessage.has("fetchaddress"))
						carmessage.setFetchaddress(jsonObjectforMessage.getString("fetchaddress"));
						if(jsonObjectforMessage.has("longitude"))
						carmessage.setLongitude(jsonObjectforMessage.getDouble("longitude"));
						if(jsonObjectforMessage.has("latitude"))
						carmessage.setLatitude(jsonObjectforMessage.getDouble("latitude"));
						if(jsonObjectforMessage.has("rentsell"))
						carmessage.setRentsell(jsonObjectforMessage.getInt("rentsell")); 
						/**
						 * trusteeship,status,carcheck,ordernum,waitnum,oktime,uptime,crtime
						 */
						if(jsonObjectforMessage.has("trusteeship"))
						carmessage.setTrusteeship(jsonObjectforMessage.getInt("trusteeship"));
						if(jsonObjectforMessage.has("status"))
						carmessage.setStatus(jsonObjectforMessage.getInt("status"));
						if(jsonObjectforMessage.has("carcheck"))
						carmessage.setCarcheck(jsonObjectforMessage.getInt("carcheck"));
						if(jsonObjectforMessage.has("ordernum"))
						carmessage.setOrdernum(jsonObjectforMessage.getInt("ordernum"));
						if(jsonObjectforMessage.has("waitnum"))
						carmessage.setWaitnum(jsonObjectforMessage.getInt("waitnum"));
						if(jsonObjectforMessage.has("oktime"))
						carmessage.setOktime(jsonObjectforMessage.getInt("oktime"));
						if(jsonObjectforMessage.has("uptime"))
						carmessage.setUptime(jsonObjectforMessage.getInt("uptime"));
						if(jsonObjectforMessage.has("crtime"))
						carmessage.setCrtime(jsonObjectforMessage.getInt("crtime"));
						// accessory may arrive as an empty string instead of an array. getString
						// turns either form into text, so the test below can tell them apart.
						if(jsonObjectforMessage.has("accessory")){
							// An empty-string accessory skips this block completely and leaves the
							// car's accessory field untouched.
							if(!jsonObjectforMessage.getString("accessory").equals("")){ 
								// A non-empty value that is not an array makes getJSONArray throw,
								// and the whole response is lost.
								JSONArray jsonArrayForAccessory = jsonObjectforMessage.getJSONArray("accessory");
								if(jsonArrayForAccessory.length() > 0){
									// Only each entry's title is kept. For example
									// [{"title":"A"},{"title":"B"}] becomes {"A","B"}, and an
									// entry without title throws.
									String[] accessoryArray = new String[jsonArrayForAccessory.length()] ;  //有几个附件，就new 几个
									for (int j = 0; j < jsonArrayForAccessory.length(); j++) {
										JSONObject jsonObjectForJsonArrayForAccessory = jsonArrayForAccessory.optJSONObject(j);
										String accessory = jsonObjectForJsonArrayForAccessory.getString("title");
										accessoryArray[j] = accessory;
										
									} 
									carmessage.setAccessory(accessoryArray);
								}else{
									// An empty array clears accessory to null, which differs from
									// the empty-string case that leaves the field as it was.
									carmessage.setAccessory(null);
								}
							} 
						}
						if(jsonObjectforMessage.has("levels"))
						carmessage.setLevels(jsonObjectforMessage.getInt("levels"));
						
						  if(jsonObjectforMessage.has("fillnum"))
						carmessage.setFillnum(jsonObjectforMessage.getInt("fillnum"));
						
						 if(jsonObjectforMessage.has("receptance"))
						carmessage.setReceptance(jsonObjectforMessage.getDouble("receptance"));  
						if(jsonObjectforMessage.has("responsetime")){
							carmessage.setResponsetime(jsonObjectforMessage.getString("responsetime")); 
						}
						if(jsonObjectforMessage.has("isshow"))
						carmessage.setIsshow(jsonObjectforMessage.getInt("isshow"));
						if(jsonObjectforMessage.has("donation"))
						carmessage.setDonation(jsonObjectforMessage.getInt("donation"));
						
						// Cars are appended after any shops, in the order the info array lists
						// them.
						carMessageList.add(carmessage);
					}
				} 
				// The combined list is attached only on success. Otherwise the bean's list field
				// keeps its default, so callers should check status first.
				allCarmessageList.setCarMessageList(carMessageList); 
			}
			// Reached for both success and non-success statuses; only a JSONException path returns
			// null.
			return allCarmessageList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	/**
	 * 加载门店所有车辆
	 * @param json
	 * @return
	 */
	public static ShopWholeMessage getShopWholeMessage(String json) {
		// The result bean exists before the blank check, but blank input still returns null.
		ShopWholeMessage shopWholeMessage = new ShopWholeMessage();
		if (json == null || json.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			shopWholeMessage.setStatus(status);
			shopWholeMessage.setMsgs(msgs);
			shopWholeMessage.setActionName(jsonObject.getString("actionName"));
			if(status == 1){
				// Here shops is a single JSON object, not an array as in getCarMessageList. It
				// becomes one MenDianbean set on the result rather than a list entry.
				if(jsonObject.has("shops")){  
						// A shops value that is an array or a string makes getJSONObject throw,
						// and the whole result is null.
						JSONObject jsonObjectforShop = jsonObject.getJSONObject("shops");
						MenDianbean mendianbean = new MenDianbean();
						if(jsonObjectforShop.has("id")){
							mendianbean.setId(jsonObjectforShop.getInt("id"));
						}
						if(jsonObjectforShop.has("title")){
							mendianbean.setTitle(jsonObjectforShop.getString("title"));
						}
						if(jsonObjectforShop.has("address")){
							mendianbean.setAddress(jsonObjectforShop.getString("address"));
						}
						if(jsonObjectforShop.has("telstr")){
							mendianbean.setTelstr(jsonObjectforShop.getString("telstr"));
						}
						if(jsonObjectforShop.has("shoplng")){ 
							mendianbean.setShoplng(jsonObjectforShop.getDouble("shoplng"));
						}
						if(jsonObjectforShop.has("shoplat")){ 
							mendianbean.setShoplat(jsonObjectforShop.getDouble("shoplat"));
						}
						if(jsonObjectforShop.has("proid")){
							mendianbean.setProid(jsonObjectforShop.getInt("proid"));
						}
						if(jsonObjectforShop.has("province")){
							mendianbean.setProvince(jsonObjectforShop.getString("province"));
						} 
						if(jsonObjectforShop.has("cityid")){
							mendianbean.setCityid(jsonObjectforShop.getInt("cityid"));
						}
						if(jsonObjectforShop.has("cityname")){
							mendianbean.setCityname(jsonObjectforShop.getString("cityname"));
						}
						if(jsonObjectforShop.has("countyid")){
							mendianbean.setCountyid(jsonObjectforShop.getInt("countyid"));
						}
						if(jsonObjectforShop.has("county")){
							mendianbean.setCounty(jsonObjectforShop.getString("county"));
						}
						if(jsonObjectforShop.has("aid")){
							mendianbean.setAid(jsonObjectforShop.getInt("aid"));
						}
						if(jsonObjectforShop.has("crtime")){
							mendianbean.setCrtime(jsonObjectforShop.getInt("crtime"));
						}
						if(jsonObjectforShop.has("hours")){
							mendianbean.setHours(jsonObjectforShop.getString("hours"));
						}
						if(jsonObjectforShop.has("grade")){
							mendianbean.setGrade(jsonObjectforShop.getDouble("grade"));
						}
						if(jsonObjectforShop.has("scope")){
							mendianbean.setScope(jsonObjectforShop.getString("scope"));
						}
						if(jsonObjectforShop.has("coverurl")){
							mendianbean.setCoverurl(jsonObjectforShop.getString("coverurl"));
						}
						// 门店描述和评论
						if(jsonObjectforShop.has("shopdesc")){
							mendianbean.setShopdesc(jsonObjectforShop.getString("shopdesc"));
						}
						if(jsonObjectforShop.has("commentnum")){
							mendianbean.setCommentnum(jsonObjectforShop.getInt("commentnum"));
						}
						
						// The comment array sits at the top level of the response beside shops,
						// yet it is attached to the shop bean, and it is parsed only when shops is
						// present.
						if(jsonObject.has("comment")){
							// An empty-string comment value means no comments, and pinglunArray
							// stays unset.
							if(!jsonObject.getString("comment").equals("")){ 
								JSONArray jsonArrayForComment = jsonObject.getJSONArray("comment");
								if(jsonArrayForComment.length() > 0){
									// The array is sized to the comment count. For example three
									// comment objects give a PingLunForOneCar[3], filled in server
									// order.
									PingLunForOneCar[] pinglunArray = new PingLunForOneCar[jsonArrayForComment.length()] ;  //有几条评论，就new 几个
									for (int j = 0; j < jsonArrayForComment.length(); j++) {
										PingLunForOneCar pinglunforonecar = new PingLunForOneCar(); 
										JSONObject jsonObjectForPingLun = jsonArrayForComment.optJSONObject(j);
										if(jsonObjectForPingLun.has("rname")){
											pinglunforonecar.setRname(jsonObjectForPingLun.getString("rname"));
										}
										if(jsonObjectForPingLun.has("grades")){
											pinglunforonecar.setGrades(jsonObjectForPingLun.getDouble("grades"));
										}
										if(jsonObjectForPingLun.has("contents")){
											pinglunforonecar.setContents(jsonObjectForPingLun.getString("contents"));
										}
										if(jsonObjectForPingLun.has("crtime")){
											// Comment crtime is taken as a string, unlike the int
											// crtime on cars and shops.
											pinglunforonecar.setCrtime(jsonObjectForPingLun.getString("crtime"));
										}
										if(jsonObjectForPingLun.has("carid")){
											pinglunforonecar.setCarid(jsonObjectForPingLun.getInt("carid"));
										} 
										pinglunArray[j] = pinglunforonecar;
									} 
									mendianbean.setPinglunArray(pinglunArray);
								}
							} 
						}
						// The shop is attached only after its comments are parsed, so a malformed
						// comment throws before this line and nothing is returned.
						shopWholeMessage.setMendianMessage(mendianbean);
				}
				// info is read after the shop and is mandatory. Without it, the parsed shop is
				// discarded along with everything else.
				JSONArray jsonArrayInfo = jsonObject.getJSONArray("info");
				// Unlike getCarMessageList, this list receives CarDetailMessage objects only,
				// though it is typed with the shared parent.
				ArrayList<BaseJsonResponseData> carMessageList = new ArrayList<BaseJsonResponseData>();
				if(jsonArrayInfo.length() > 0){
					for (int i = 0; i < jsonArrayInfo.length(); i++) {
						JSONObject jsonObjectforMessage = jsonArrayInfo.optJSONObject(i);
						CarDetailMessage carmessage = new CarDetailMessage();
						/**
						 * 解析车：id,uid,carnumber,chooseCarBrand,gearbox
						 */
						if(jsonObjectforMessage.has("id"))
						carmessage.setId(jsonObjectforMessage.getInt("id"));
						if(jsonObjectforMessage.has("uid"))
						carmessage.setUid(jsonObjectforMessage.getInt("uid"));
						if(jsonObjectforMessage.has("carnumber"))
						carmessage.setCarnumber(jsonObjectforMessage.getString("carnumber"));
						/**
						 * 解析车辆的品牌：carPinPaiId = brandid,carPinPaiName = brandstr,
						 *            carXiLieId = seriesid,carXiLieName = seriesstr;
						 *            carXingHaoId = cartypeid,carXingHaoName = cartype;
						 *            carKuanShiId = styleid,carKuanShiName = stylestr;
						 */
						ChooseCarbrand chooseCarBrand = new ChooseCarbrand();
						if(jsonObjectforMessage.has("brandid"))
						chooseCarBrand.setCarPinPaiId(jsonObjectforMessage.getInt("brandid"));
						if(jsonObjectforMessage.has("brandstr"))
						chooseCarBrand.setCarPinPaiName(jsonObjectforMessage.getString("brandstr"));
						if(jsonObjectforMessage.has("seriesid"))
						chooseCarBrand.setCarXiLieId(jsonObjectforMessage.getInt("seriesid"));
						if(jsonObjectforMessage.has("seriesstr"))
						chooseCarBrand.setCarXiLieName(jsonObjectforMessage.getString("seriesstr"));
						if(jsonObjectforMessage.has("cartypeid"))
						chooseCarBrand.setCarXingHaoId(jsonObjectforMessage.getInt("cartypeid"));
						if(jsonObjectforMessage.has("cartype"))
						chooseCarBrand.setCarXingHaoName(jsonObjectforMessage.getString("cartype"));
						if(jsonObjectforMessage.has("styleid"))
						chooseCarBrand.setCarKuanShiId(jsonObjectforMessage.getInt("styleid"));
						if(jsonObjectforMessage.has("stylestr"))
						chooseCarBrand.setCarKuanShiName(jsonObjectforMessage.getString("stylestr"));
						// The brand keys of this car loop match those of getCarMessageList key for
						// key, so a new brand field must be added in both places.
						carmessage.setChooseCarBrand(chooseCarBrand);
						if(jsonObjectforMessage.has("gearbox"))
						carmessage.setGearbox(jsonObjectforMessage.getInt("gearbox"));
						/**
						 * 解析车辆的有关信息：fetchtype,displacement,seats,gasoline,derv,registertime
						 */
						if(jsonObjectforMessage.has("fetchtype"))
						carmessage.setFetchtype(jsonObjectforMessage.getInt("fetchtype"));
						if(jsonObjectforMessage.has("displacement"))
						carmessage.setDisplacement(jsonObjectforMessage.getString("displacement"));
						 
						if(jsonObjectforMessage.has("seats"))
						carmessage.setSeats(jsonObjectforMessage.getInt("seats"));
						if(jsonObjectforMessage.has("gasoline"))
						carmessage.setGasoline(jsonObjectforMessage.getString("gasoline"));
						if(jsonObjectforMessage.has("derv"))
						carmessage.setDerv(jsonObjectforMessage.getString("derv")); 
						if(jsonObjectforMessage.has("kcommentnums"))
						carmessage.setKcommentnums(jsonObjectforMessage.getInt("kcommentnums")); 
						if(jsonObjectforMessage.has("ktotalgrade"))
						carmessage.setKtotalgrade(jsonObjectforMessage.getDouble("ktotalgrade")); 
						if(jsonObjectforMessage.has("grade"))
						carmessage.setGrade(jsonObjectforMessage.getDouble("grade"));
						if(jsonObjectforMessage.has("registertime"))
						carmessage.setRegistertime(jsonObjectforMessage.getInt("registertime"));
						/**
						 * 解析租车
						 */
						if(jsonObjectforMessage.has("rentalbalance"))
						carmessage.setRentalbalance(jsonObjectforMessage.getDouble("rentalbalance"));
						if(jsonObjectforMessage.has("vkrentalbalance"))
						carmessage.setVkrentalbalance(jsonObjectforMessage.getDouble("vkrentalbalance"));
						if(jsonObjectforMessage.has("favorable"))
						carmessage.setFavorable(jsonObjectforMessage.getInt("favorable"));
						/**
						 * 解析出售
						 */
						if(jsonObjectforMessage.has("sellbalance"))
						carmessage.setSelbalance(jsonObjectforMessage.getDouble("sellbalance"));
						if(jsonObjectforMessage.has("assess"))
						carmessage.setAssess(jsonObjectforMessage.getDouble("assess"));
						if(jsonObjectforMessage.has("pledge"))
						carmessage.setPledge(jsonObjectforMessage.getDouble("pledge"));
						/**
						 * 解析其他：最大和最小租车时间，当前公里数 和 超时费用
						 */
						if(jsonObjectforMessage.has("maxday"))
						carmessage.setMaxday(jsonObjectforMessage.getInt("maxday"));
						if(jsonObjectforMessage.has("minday"))
						carmessage.setMinday(jsonObjectforMessage.getInt("minday"));
						if(jsonObjectforMessage.has("nowkm"))
						carmessage.setNowkm(jsonObjectforMessage.getInt("nowkm"));
						if(jsonObjectforMessage.has("kmlimit"))
						carmessage.setKmlimit(jsonObjectforMessage.getInt("kmlimit"));
						if(jsonObjectforMessage.has("kmoutbalance"))
						carmessage.setKmoutbalance(jsonObjectforMessage.getDouble("kmoutbalance")); 
						
						/**
						 * jqxianimg,jqxcheck 交强险和验证 qxianimg,qxcheck,entrust 商业险和验证 drivingimg,dricheck//行驶证和验证
						 */
						if(jsonObjectforMessage.has("jqxianimg"))
						carmessage.setJqxianimg(jsonObjectforMessage.getString("jqxianimg"));
						if(jsonObjectforMessage.has("jqxcheck"))
						carmessage.setJqxcheck(jsonObjectforMessage.getString("jqxcheck"));
						if(jsonObjectforMessage.has("qxianimg"))
						carmessage.setQxianimg(jsonObjectforMessage.getString("qxianimg"));
						if(jsonObjectforMessage.has("qxcheck"))
						carmessage.setQxcheck(jsonObjectforMessage.getString("qxcheck"));
						if(jsonObjectforMessage.has("entrust"))
						carmessage.setEntrust(jsonObjectforMessage.getInt("entrust"));
						if(jsonObjectforMessage.has("drivingimg"))
						carmessage.setDrivingimg(jsonObjectforMessage.getString("drivingimg"));
						if(jsonObjectforMessage.has("dricheck"))
						carmessage.setDricheck(jsonObjectforMessage.getString("dricheck"));
						/**
						 * 商户信息
						 */
						if(jsonObjectforMessage.has("shopid"))
						carmessage.setShopid(jsonObjectforMessage.getInt("shopid"));
						if(jsonObjectforMessage.has("shoptitle"))
						carmessage.setShoptitle(jsonObjectforMessage.getString("shoptitle"));
						if(jsonObjectforMessage.has("shoptel"))
						carmessage.setShoptel(jsonObjectforMessage.getString("shoptel"));
						if(jsonObjectforMessage.has("shoplng"))
						carmessage.setShoplng(jsonObjectforMessage.getDouble("shoplng"));
						if(jsonObjectforMessage.has("shoplat"))
						carmessage.setShoplat(jsonObjectforMessage.getDouble("shoplat")); 
						 
						if(jsonObjectforMessage.has("servicetel"))
						carmessage.setServicetel(jsonObjectforMessage.getString("servicetel"));
						
						if(jsonObjectforMessage.has("bkdeposit"))
						carmessage.setBkdeposit(jsonObjectforMessage.getInt("bkdeposit"));
						if(jsonObjectforMessage.has("tianx"))
						carmessage.setTianx(jsonObjectforMessage.getDouble("tianx"));
						
						/**
						 *  img1,img2,img3,img4,img5,img6,img7,cardesc,fetchcar,fetchaddress,longitude,latitude,rentsell//
						 */
						if(jsonObjectforMessage.has("img1")){
							// As in the other car loops, img1 gates all seven keys, and img2 to
							// img7 must then all exist or the response is lost.
							String[] imgArray = new String[7];
							for (int j = 1; j < 8; j++) {
								String oneimgstr = "img";
								imgArray[j - 1] = jsonObjectforMessage.getString(oneimgstr + j);
							} 
							carmessage.setImgArray(imgArray);
						}
							
						if(jsonObjectforMessage.has("cardesc"))
						carmessage.setCardesc(jsonObjectforMessage.getString("cardesc"));
						if(jsonObjectforMessage.has("fetchcar"))
						carmessage.setFetchcar(jsonObjectforMessage.getString("fetchcar"));
						if(jsonObjectforMessage.has("fetchaddress"))
						carmessage.setFetchaddress(jsonObjectforMessage.getString("fetchaddress"));
						if(jsonObjectforMessage.has("longitude"))
						carmessage.setLongitude(jsonObjectforMessage.getDouble("longitude"));
						if(jsonObjectforMessage.has("latitude"))
						carmessage.setLatitude(jsonObjectforMessage.getDouble("latitude"));
						if(jsonObjectforMessage.has("rentsell"))
						carmessage.setRentsell(jsonObjectforMessage.getInt("rentsell")); 
						/**
						 * trusteeship,status,carcheck,ordernum,waitnum,oktime,uptime,crtime
						 */
						if(jsonObjectforMessage.has("trusteeship"))
						carmessage.setTrusteeship(jsonObjectforMessage.getInt("trusteeship"));
						if(jsonObjectforMessage.has("status"))
						carmessage.setStatus(jsonObjectforMessage.getInt("status"));
						if(jsonObjectforMessage.has("carcheck"))
						carmessage.setCarcheck(jsonObjectforMessage.getInt("carcheck"));
						if(jsonObjectforMessage.has("ordernum"))
						carmessage.setOrdernum(jsonObjectforMessage.getInt("ordernum"));
						if(jsonObjectforMessage.has("waitnum"))
						carmessage.setWaitnum(jsonObjectforMessage.getInt("waitnum"));
						if(jsonObjectforMessage.has("oktime"))
						carmessage.setOktime(jsonObjectforMessage.getInt("oktime"));
						if(jsonObjectforMessage.has("uptime"))
						carmessage.setUptime(jsonObjectforMessage.getInt("uptime"));
						if(jsonObjectforMessage.has("crtime"))
						carmessage.setCrtime(jsonObjectforMessage.getInt("crtime"));
						// The accessory rules match the list parser: an empty string leaves the
						// field alone, an empty array sets null, and a non-array string throws.
						if(jsonObjectforMessage.has("accessory")){
							if(!jsonObjectforMessage.getString("accessory").equals("")){ 
								JSONArray jsonArrayForAccessory = jsonObjectforMessage.getJSONArray("accessory");
								if(jsonArrayForAccessory.length() > 0){
									String[] accessoryArray = new String[jsonArrayForAccessory.length()] ;  //有几个附件，就new 几个
									for (int j = 0; j < jsonArrayForAccessory.length(); j++) {
										JSONObject jsonObjectForJsonArrayForAccessory = jsonArrayForAccessory.optJSONObject(j);
										String accessory = jsonObjectForJsonArrayForAccessory.getString("title");
										accessoryArray[j] = accessory;
										
									} 
									carmessage.setAccessory(accessoryArray);
								}else{
									carmessage.setAccessory(null);
								}
							} 
						}
						if(jsonObjectforMessage.has("levels"))
						carmessage.setLevels(jsonObjectforMessage.getInt("levels"));
						
						  if(jsonObjectforMessage.has("fillnum"))
						carmessage.setFillnum(jsonObjectforMessage.getInt("fillnum"));
						
						 if(jsonObjectforMessage.has("receptance"))
						carmessage.setReceptance(jsonObjectforMessage.getDouble("receptance"));  
						if(jsonObjectforMessage.has("responsetime")){
							carmessage.setResponsetime(jsonObjectforMessage.getString("responsetime")); 
						}
						if(jsonObjectforMessage.has("isshow"))
						carmessage.setIsshow(jsonObjectforMessage.getInt("isshow"));
						if(jsonObjectforMessage.has("donation"))
						carmessage.setDonation(jsonObjectforMessage.getInt("donation"));
						
						carMessageList.add(carmessage);
					}
				} 
				// Cars are attached only on success, after the optional shop.
				shopWholeMessage.setCarMessageList(carMessageList); 
			}
			// A non-success status returns the bean with only the common fields, with no shop and
			// no car list.
			return shopWholeMessage;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	
	/**
	 * 加载车辆门店
	 * @param json
	 * @return
	 */
	public static AllCarMessageList getCarShopList(String json) {
		// Blank input returns null even though the bean was already built.
		AllCarMessageList allCarmessageList = new AllCarMessageList();
		if (json == null || json.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			allCarmessageList.setStatus(status);
			allCarmessageList.setMsgs(msgs);
			allCarmessageList.setActionName(jsonObject.getString("actionName"));
			if(status == 1){
				ArrayList<BaseJsonResponseData> carMessageList = new ArrayList<BaseJsonResponseData>();
				// Here the shops come from info, and a missing info key just yields an empty list
				// rather than an error.
				if(jsonObject.has("info")){ 
						// When info is present it must be an array; an object or a string there
						// throws and returns null.
						JSONArray jsonArrayForShops = jsonObject.getJSONArray("info");
						if(jsonArrayForShops.length() > 0){
							for (int j = 0; j < jsonArrayForShops.length(); j++) {
								JSONObject jsonObjectforShop = jsonArrayForShops.optJSONObject(j);
								MenDianbean mendianbean = new MenDianbean();
								if(jsonObjectforShop.has("id")){
									mendianbean.setId(jsonObjectforShop.getInt("id"));
								}
								if(jsonObjectforShop.has("title")){
									mendianbean.setTitle(jsonObjectforShop.getString("title"));
								}
								if(jsonObjectforShop.has("address")){
									mendianbean.setAddress(jsonObjectforShop.getString("address"));
								}
								if(jsonObjectforShop.has("telstr")){
									mendianbean.setTelstr(jsonObjectforShop.getString("telstr"));
								}
								if(jsonObjectforShop.has("shoplng")){ 
									mendianbean.setShoplng(jsonObjectforShop.getDouble("shoplng"));
								}
								if(jsonObjectforShop.has("shoplat")){ 
									mendianbean.setShoplat(jsonObjectforShop.getDouble("shoplat"));
								}
								if(jsonObjectforShop.has("proid")){
									mendianbean.setProid(jsonObjectforShop.getInt("proid"));
								}
								if(jsonObjectforShop.has("province")){
									mendianbean.setProvince(jsonObjectforShop.getString("province"));
								} 
								if(jsonObjectforShop.has("cityid")){
									mendianbean.setCityid(jsonObjectforShop.getInt("cityid"));
								}
								if(jsonObjectforShop.has("cityname")){
									mendianbean.setCityname(jsonObjectforShop.getString("cityname"));
								}
								if(jsonObjectforShop.has("countyid")){
									mendianbean.setCountyid(jsonObjectforShop.getInt("countyid"));
								}
								if(jsonObjectforShop.has("county")){
									mendianbean.setCounty(jsonObjectforShop.getString("county"));
								}
								if(jsonObjectforShop.has("aid")){
									mendianbean.setAid(jsonObjectforShop.getInt("aid"));
								}
								if(jsonObjectforShop.has("crtime")){
									mendianbean.setCrtime(jsonObjectforShop.getInt("crtime"));
								}
								if(jsonObjectforShop.has("hours")){
									mendianbean.setHours(jsonObjectforShop.getString("hours"));
								}
								if(jsonObjectforShop.has("grade")){
									mendianbean.setGrade(jsonObjectforShop.getDouble("grade"));
								}
								if(jsonObjectforShop.has("scope")){
									mendianbean.setScope(jsonObjectforShop.getString("scope"));
								}
								if(jsonObjectforShop.has("coverurl")){
									mendianbean.setCoverurl(jsonObjectforShop.getString("coverurl"));
								}
								// Every element added is a MenDianbean, so this list, though set
								// through setCarMessageList, holds shops only.
								carMessageList.add(mendianbean);
							}
						} 
						 
				}
				 
				// An empty list is attached whenever status is 1, even if info was absent or
				// empty.
				allCarmessageList.setCarMessageList(carMessageList); 
			}
			return allCarmessageList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	
	/**
	 * 加载一辆车
	 * @param json
	 * @return
	 */
	public static OneCarMessage getOneCarMessage(String json) {
		// Blank input returns null before any bean is built.
		if (json == null || json.equals("")) 
			return null;
		try {
			OneCarMessage onecarmessage = new OneCarMessage();
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			onecarmessage.setStatus(status);
			onecarmessage.setMsgs(msgs);
			onecarmessage.setActionName(jsonObject.getString("actionName"));
			if(status == 1){
				
					// info is one object here, not an array, and it must be present on success.
					JSONObject jsonObjectforMessage = jsonObject.getJSONObject("info");
					CarDetailMessage carmessage = new CarDetailMessage();
					/**
					 * 解析车：id,uid,carnumber,chooseCarBrand,gearbox
					 */
					carmessage.setId(jsonObjectforMessage.getInt("id"));
					carmessage.setUid(jsonObjectforMessage.getInt("uid"));
					carmessage.setCarnumber(jsonObjectforMessage.getString("carnumber"));
					/**
					 * 解析车辆的品牌：carPinPaiId = brandid,carPinPaiName = brandstr,
					 *            carXiLieId = seriesid,carXiLieName = seriesstr;
					 *            carXingHaoId = cartypeid,carXingHaoName = cartype;
					 *            carKuanShiId = styleid,carKuanShiName = stylestr;
					 */
					ChooseCarbrand chooseCarBrand = new ChooseCarbrand();
					// All eight brand keys are mandatory in this parser, in contrast to the
					// guarded reads in the list parsers.
					chooseCarBrand.setCarPinPaiId(jsonObjectforMessage.getInt("brandid"));
					chooseCarBrand.setCarPinPaiName(jsonObjectforMessage.getString("brandstr"));
					chooseCarBrand.setCarXiLieId(jsonObjectforMessage.getInt("seriesid"));
					chooseCarBrand.setCarXiLieName(jsonObjectforMessage.getString("seriesstr"));
					chooseCarBrand.setCarXingHaoId(jsonObjectforMessage.getInt("cartypeid"));
					chooseCarBrand.setCarXingHaoName(jsonObjectforMessage.getString("cartype"));
					chooseCarBrand.setCarKuanShiId(jsonObjectforMessage.getInt("styleid"));
					chooseCarBrand.setCarKuanShiName(jsonObjectforMessage.getString("stylestr"));
					carmessage.setChooseCarBrand(chooseCarBrand);
					carmessage.setGearbox(jsonObjectforMessage.getInt("gearbox"));
					/**
					 * 解析车辆的有关信息：fetchtype,displacement,seats,gasoline,derv,registertime
					 */
					if(jsonObjectforMessage.has("fetchtype"))
					carmessage.setFetchtype(jsonObjectforMessage.getInt("fetchtype"));
					// displacement, seats, gasoline and derv are mandatory, while fetchtype just
					// above is optional.
					carmessage.setDisplacement(jsonObjectforMessage.getString("displacement"));
					 
						carmessage.setSeats(jsonObjectforMessage.getInt("seats"));
					carmessage.setGasoline(jsonObjectforMessage.getString("gasoline"));
					carmessage.setDerv(jsonObjectforMessage.getString("derv")); 
					 // kcommentnums and ktotalgrade are optional, but grade and registertime right
					 // after them are mandatory.
					 if(jsonObjectforMessage.has("kcommentnums"))
					carmessage.setKcommentnums(jsonObjectforMessage.getInt("kcommentnums")); 
					 if(jsonObjectforMessage.has("ktotalgrade"))
					carmessage.setKtotalgrade(jsonObjectforMessage.getDouble("ktotalgrade")); 
					carmessage.setGrade(jsonObjectforMessage.getDouble("grade"));
					carmessage.setRegistertime(jsonObjectforMessage.getInt("registertime"));
					/**
					 * 解析租车
					 */
					carmessage.setRentalbalance(jsonObjectforMessage.getDouble("rentalbalance"));
					// The rental fields rentalbalance, vkrentalbalance and favorable are all
					// mandatory, and so is sellbalance; assess and pledge are optional.
					carmessage.setVkrentalbalance(jsonObjectforMessage.getDouble("vkrentalbalance"));
					carmessage.setFavorable(jsonObjectforMessage.getInt("favorable"));
					/**
					 * 解析出售
					 */
					carmessage.setSelbalance(jsonObjectforMessage.getDouble("sellbalance"));
					if(jsonObjectforMessage.has("assess"))
					carmessage.setAssess(jsonObjectforMessage.getDouble("assess"));
					if(jsonObjectforMessage.has("pledge"))
					carmessage.setPledge(jsonObjectforMessage.getDouble("pledge"));
					/**
					 * 解析其他：最大和最小租车时间，当前公里数 和 超时费用
					 */
					carmessage.setMaxday(jsonObjectforMessage.getInt("maxday"));
					carmessage.setMinday(jsonObjectforMessage.getInt("minday"));
					carmessage.setNowkm(jsonObjectforMessage.getInt("nowkm"));
					carmessage.setKmlimit(jsonObjectforMessage.getInt("kmlimit"));
					carmessage.setKmoutbalance(jsonObjectforMessage.getDouble("kmoutbalance")); 
					
					/**
					 * jqxianimg,jqxcheck 交强险和验证 qxianimg,qxcheck,entrust 商业险和验证 drivingimg,dricheck//行驶证和验证
					 */
					carmessage.setJqxianimg(jsonObjectforMessage.getString("jqxianimg"));
					// All the insurance and licence keys, plus entrust, must be present here; any
					// gap makes the whole car unreadable.
					carmessage.setJqxcheck(jsonObjectforMessage.getString("jqxcheck"));
					carmessage.setQxianimg(jsonObjectforMessage.getString("qxianimg"));
					carmessage.setQxcheck(jsonObjectforMessage.getString("qxcheck"));
					carmessage.setEntrust(jsonObjectforMessage.getInt("entrust"));
					carmessage.setDrivingimg(jsonObjectforMessage.getString("drivingimg"));
					carmessage.setDricheck(jsonObjectforMessage.getString("dricheck"));
					/**
					 * 商户信息
					 */
					if(jsonObjectforMessage.has("shopid"))
					carmessage.setShopid(jsonObjectforMessage.getInt("shopid"));
					// The shop keys, servicetel, bkdeposit and tianx stay optional in this parser,
					// just as in the list parsers.
					if(jsonObjectforMessage.has("shoptitle"))
					carmessage.setShoptitle(jsonObjectforMessage.getString("shoptitle"));
					if(jsonObjectforMessage.has("shoptel"))
					carmessage.setShoptel(jsonObjectforMessage.getString("shoptel"));
					if(jsonObjectforMessage.has("shoplng"))
					carmessage.setShoplng(jsonObjectforMessage.getDouble("shoplng"));
					 
					if(jsonObjectforMessage.has("shoplat"))
					carmessage.setShoplat(jsonObjectforMessage.getDouble("shoplat")); 
					
					if(jsonObjectforMessage.has("servicetel"))
					carmessage.setServicetel(jsonObjectforMessage.getString("servicetel")); 
					
					if(jsonObjectforMessage.has("bkdeposit"))
					carmessage.setBkdeposit(jsonObjectforMessage.getInt("bkdeposit"));
					if(jsonObjectforMessage.has("tianx"))
					carmessage.setTianx(jsonObjectforMessage.getDouble("tianx"));
					
					/**
					 *  img1,img2,img3,img4,img5,img6,img7,cardesc,fetchcar,fetchaddress,longitude,latitude,rentsell//
					 */
					String[] imgArray = new String[7];
					// All seven image keys are mandatory here, with no img1 gate. So imgArray is
					// always filled whenever this method returns a car.
					for (int j = 1; j < 8; j++) {
						String oneimgstr = "img";
						imgArray[j - 1] = jsonObjectforMessage.getString(oneimgstr + j);
					} 
					carmessage.setImgArray(imgArray);
					
					// cardesc, fetchcar, fetchaddress, longitude, latitude and rentsell are all
					// read without guards and so must be present.
					carmessage.setCardesc(jsonObjectforMessage.getString("cardesc"));
					carmessage.setFetchcar(jsonObjectforMessage.getString("fetchcar"));
					carmessage.setFetchaddress(jsonObjectforMessage.getString("fetchaddress"));
					carmessage.setLongitude(jsonObjectforMessage.getDouble("longitude"));
					carmessage.setLatitude(jsonObjectforMessage.getDouble("latitude"));
					carmessage.setRentsell(jsonObjectforMessage.getInt("rentsell"));
					/**
					 * trusteeship,status,carcheck,ordernum,waitnum,oktime,uptime,crtime
					 */
					carmessage.setTrusteeship(jsonObjectforMessage.getInt("trusteeship"));
					carmessage.setStatus(jsonObjectforMessage.getInt("status"));
					carmessage.setCarcheck(jsonObjectforMessage.getInt("carcheck"));
					// ordernum and waitnum are the only optional keys in this status group.
					if(jsonObjectforMessage.has("ordernum"))
					carmessage.setOrdernum(jsonObjectforMessage.getInt("ordernum"));
					if(jsonObjectforMessage.has("waitnum"))
					carmessage.setWaitnum(jsonObjectforMessage.getInt("waitnum"));
					carmessage.setOktime(jsonObjectforMessage.getInt("oktime"));
					carmessage.setUptime(jsonObjectforMessage.getInt("uptime"));
					carmessage.setCrtime(jsonObjectforMessage.getInt("crtime"));
					// An empty-string accessory leaves the field untouched, an empty array sets
					// null, and a non-array string throws.
					if(jsonObjectforMessage.has("accessory")){
						if(!jsonObjectforMessage.getString("accessory").equals("")){ 
							JSONArray jsonArrayForAccessory = jsonObjectforMessage.getJSONArray("accessory");
							if(jsonArrayForAccessory.length() > 0){
								String[] accessoryArray = new String[jsonArrayForAccessory.length()] ;  //有几个附件，就new 几个
								for (int j = 0; j < jsonArrayForAccessory.length(); j++) {
									JSONObject jsonObjectForJsonArrayForAccessory = jsonArrayForAccessory.optJSONObject(j);
									String accessory = jsonObjectForJsonArrayForAccessory.getString("title");
									accessoryArray[j] = accessory;
									
								} 
								carmessage.setAccessory(accessoryArray);
							}else{
								carmessage.setAccessory(null);
							}
						} 
					}
					
					if(jsonObjectforMessage.has("levels"))
					carmessage.setLevels(jsonObjectforMessage.getInt("levels"));
					
					 if(jsonObjectforMessage.has("fillnum"))
					carmessage.setFillnum(jsonObjectforMessage.getInt("fillnum"));
					
					if(jsonObjectforMessage.has("receptance"))
					carmessage.setReceptance(jsonObjectforMessage.getDouble("receptance")); 
					if(jsonObjectforMessage.has("responsetime"))
					carmessage.setResponsetime(jsonObjectforMessage.getString("responsetime")); 
					if(jsonObjectforMessage.has("isshow"))
					carmessage.setIsshow(jsonObjectforMessage.getInt("isshow"));
					if(jsonObjectforMessage.has("donation"))
					carmessage.setDonation(jsonObjectforMessage.getInt("donation"));
					
					//加载评论
					if(jsonObject.has("comment")){
						// Comments come from the top-level comment key, not from inside info, and
						// are attached to the car bean rather than to onecarmessage.
						if(!jsonObject.getString("comment").equals("")){ 
							JSONArray jsonArrayForComment = jsonObject.getJSONArray("comment");
							if(jsonArrayForComment.length() > 0){
								PingLunForOneCar[] pinglunArray = new PingLunForOneCar[jsonArrayForComment.length()] ;  //有几条评论，就new 几个
								for (int j = 0; j < jsonArrayForComment.length(); j++) {
									PingLunForOneCar pinglunforonecar = new PingLunForOneCar(); 
									JSONObject jsonObjectForPingLun = jsonArrayForComment.optJSONObject(j);
									if(jsonObjectForPingLun.has("rname")){
										pinglunforonecar.setRname(jsonObjectForPingLun.getString("rname"));
									}
									if(jsonObjectForPingLun.has("grades")){
										pinglunforonecar.setGrades(jsonObjectForPingLun.getDouble("grades"));
									}
									if(jsonObjectForPingLun.has("contents")){
										pinglunforonecar.setContents(jsonObjectForPingLun.getString("contents"));
									}
									if(jsonObjectForPingLun.has("crtime")){
										pinglunforonecar.setCrtime(jsonObjectForPingLun.getString("crtime"));
									}
									if(jsonObjectForPingLun.has("carid")){
										pinglunforonecar.setCarid(jsonObjectForPingLun.getInt("carid"));
									} 
									pinglunArray[j] = pinglunforonecar;
								} 
								carmessage.setPinglunArray(pinglunArray);
							}
						} 
					} 
					
					// The car is attached only after the comments are parsed, so a malformed
					// comment also discards the car.
					onecarmessage.setCarMessage(carmessage); 
				return onecarmessage;
			}
			// Reached only for a non-success status, with no car attached.
			return onecarmessage;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	/**
	 * 加载车评论
	 * @param json
	 * @return
	 */
	public static ArrayList<PingLunForOneCar> getAllPingLunForOneCar(String json)
	{
		
		// Blank input returns null, the same value as a non-success status or a parse error.
		if (json == null || json.equals("")) 
			return null;
		try {
			 
			JSONObject jsonObject = new JSONObject(json); 
			// Only status is read here; msgs and actionName are ignored. A status other than 1
			// leaves the try block and returns null, just as a parse error does.
			int status = jsonObject.getInt("status"); 
			if(status == 1){
				ArrayList<PingLunForOneCar> pinglunArray = new ArrayList<PingLunForOneCar>() ; 
				// get throws if info is missing, so the key is mandatory. An empty-string info
				// yields an empty list without any attempt to read an array.
				if(!TextUtils.isEmpty(jsonObject.get("info").toString())){
					JSONArray jsonArrayForComment = jsonObject.getJSONArray("info");
					if(jsonArrayForComment.length() > 0){
						for (int j = 0; j < jsonArrayForComment.length(); j++) {
							PingLunForOneCar pinglunforonecar = new PingLunForOneCar(); 
							JSONObject jsonObjectForPingLun = jsonArrayForComment.optJSONObject(j);
							if(jsonObjectForPingLun.has("rname")){
								pinglunforonecar.setRname(jsonObjectForPingLun.getString("rname"));
							}
							if(jsonObjectForPingLun.has("grades")){
								pinglunforonecar.setGrades(jsonObjectForPingLun.getDouble("grades"));
							}
							if(jsonObjectForPingLun.has("contents")){
								pinglunforonecar.setContents(jsonObjectForPingLun.getString("contents"));
							}
							if(jsonObjectForPingLun.has("crtime")){
								pinglunforonecar.setCrtime(jsonObjectForPingLun.getString("crtime"));
							}
							if(jsonObjectForPingLun.has("carid")){
								pinglunforonecar.setCarid(jsonObjectForPingLun.getInt("carid"));
							} 
							// Comments are added in server order. Missing keys in a comment leave
							// that comment's defaults.
							pinglunArray.add(pinglunforonecar);
						}  
					} 
				} 
				// On success the caller always gets a list, possibly empty, never null.
				return pinglunArray;
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached on a non-success status or after a JSONException.
		return null; 
	}
	
	
	/**
	 * 查询收藏车列表
	 * @param json
	 * @return
	 */
	public static CarCollectmessageForId getCarCollectmessageForID(String json)
	{
		// Blank input returns null before any bean is built.
		if (json == null || json.equals("")) 
			return null;
		try {
			CarCollectmessageForId carCollectmessageForId = new CarCollectmessageForId();
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			carCollectmessageForId.setStatus(status);
			carCollectmessageForId.setMsgs(msgs);
			carCollectmessageForId.setActionName(jsonObject.getString("actionName"));
			// idlist is created before the status test and attached either way, so a failed status
			// returns an empty list, not null.
			ArrayList<Integer> idlist = new ArrayList<Integer>();
			if(status == 1){
				JSONArray jsonArrayInfo = jsonObject.getJSONArray("info"); 
				if(jsonArrayInfo.length() > 0){
					for (int j = 0; j < jsonArrayInfo.length(); j++) {
						JSONObject jsonObjectforShop = jsonArrayInfo.optJSONObject(j); 
						// Each info row must carry an integer id, and only that field is kept. For
						// example info [{"id":7},{"id":9}] gives [7, 9].
						idlist.add(jsonObjectforShop.getInt("id"));
					}
				} 
			}
			// The list is attached for every status, so callers can iterate it without a null
			// check once the bean itself is non-null.
			carCollectmessageForId.setIdList(idlist);
			return carCollectmessageForId;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	
	/**
	 * 加载租车时间表信息
	 * @param json
	 * @return
	 */
	public static BuKeZuShiJianBiaoList getZuCheShiJianBiaoList(String json) {
		if (json == null || json.equals("")) 
			return null;
		try {
			// The bean is created inside the try, so a parse failure returns null rather than an
			// empty bean.
			BuKeZuShiJianBiaoList buKeZuShiJianBiaoList = new BuKeZuShiJianBiaoList();
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			buKeZuShiJianBiaoList.setStatus(status);
			buKeZuShiJianBiaoList.setMsgs(msgs);
			buKeZuShiJianBiaoList.setActionName(jsonObject.getString("actionName"));
			// Two lists are filled, idlist from info and zuqiidlist from odtm. Both are attached
			// even when status is not 1, and are then empty.
			ArrayList<BuKeZuShiJianBiao> idlist = new ArrayList<BuKeZuShiJianBiao>();
			ArrayList<BuKeZuShiJianBiao> zuqiidlist = new ArrayList<BuKeZuShiJianBiao>();
			if(status == 1){
				JSONArray jsonArrayInfo = jsonObject.getJSONArray("info"); 
				if(jsonArrayInfo.length() > 0){
					for (int j = 0; j < jsonArrayInfo.length(); j++) {
						JSONObject jsonObjectforShop = jsonArrayInfo.optJSONObject(j); 
						BuKeZuShiJianBiao buKeZuShiJianBiao = new BuKeZuShiJianBiao();
						// btime, etime and datety are mandatory in every row. One missing key in
						// any row throws, and nothing is returned.
						buKeZuShiJianBiao.setBtime(jsonObjectforShop.getInt("btime"));
						buKeZuShiJianBiao.setEtime(jsonObjectforShop.getInt("etime"));
						buKeZuShiJianBiao.setDatety(jsonObjectforShop.getInt("datety")); 
						idlist.add(buKeZuShiJianBiao);
					}
				} 
				//我的订单时间间隔
				if(jsonObject.has("odtm")){
					// An empty-string odtm is skipped. Any other non-array value throws at
					// getJSONArray, and the whole result is null.
					if(!TextUtils.isEmpty(jsonObject.get("odtm").toString())){
						JSONArray zuqiArray = jsonObject.getJSONArray("odtm"); 
						if(zuqiArray.length() > 0){
							for (int j = 0; j < zuqiArray.length(); j++) {
								JSONObject jsonObjectforShop = zuqiArray.optJSONObject(j); 
								BuKeZuShiJianBiao buKeZuShiJianBiao = new BuKeZuShiJianBiao();
								buKeZuShiJianBiao.setBtime(jsonObjectforShop.getInt("btime"));
								buKeZuShiJianBiao.setEtime(jsonObjectforShop.getInt("etime"));
								buKeZuShiJianBiao.setDatety(jsonObjectforShop.getInt("datety")); 
								zuqiidlist.add(buKeZuShiJianBiao);
							}
						} 
					} 
				}
				
				
			}
			// Both lists are always attached, so a caller sees two lists, possibly empty, whenever
			// the bean is non-null.
			buKeZuShiJianBiaoList.setZuchebiaolist(idlist);
			buKeZuShiJianBiaoList.setZuqizuchebiaolist(zuqiidlist);
			return buKeZuShiJianBiaoList; 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	/**
	 * 加载所有的订单json
	 * @param json
	 * @return
	 */
	public static AllDingDanList getAllDingDanList(String json) {
		// Blank input returns null even though the bean was built first.
		AllDingDanList allDingDanList = new AllDingDanList();
		if (json == null || json.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			allDingDanList.setStatus(status);
			allDingDanList.setMsgs(msgs);
			allDingDanList.setActionName(jsonObject.getString("actionName"));
			if(status == 1){
				// info must be an array on success; an absent info throws and returns null.
				JSONArray jsonArrayInfo = jsonObject.getJSONArray("info");
				ArrayList<CarDingDanBean> carDingDanList = new ArrayList<CarDingDanBean>();
				if(jsonArrayInfo.length() > 0){
					for (int i = 0; i < jsonArrayInfo.length(); i++) {
						JSONObject jsonObjectforOneDingDan = jsonArrayInfo.optJSONObject(i);
						CarDingDanBean carDingDanBean = new CarDingDanBean();
						// Order and car fields are read from the same flat row. Keys such as id,
						// uid, rentalbalance and shopid fill both the order bean and the nested
						// car bean.
						if(jsonObjectforOneDingDan.has("id"))
						carDingDanBean.setId(jsonObjectforOneDingDan.getInt("id"));
						if(jsonObjectforOneDingDan.has("orderid"))
						carDingDanBean.setOrderid(jsonObjectforOneDingDan.getString("orderid"));
						if(jsonObjectforOneDingDan.has("uid"))
						carDingDanBean.setUid(jsonObjectforOneDingDan.getInt("uid"));
						if(jsonObjectforOneDingDan.has("carid"))
						carDingDanBean.setCarid(jsonObjectforOneDingDan.getInt("carid"));
						if(jsonObjectforOneDingDan.has("caruid"))
						carDingDanBean.setCaruid(jsonObjectforOneDingDan.getInt("caruid"));
						if(jsonObjectforOneDingDan.has("fetchaddress"))
						carDingDanBean.setFetchaddress(jsonObjectforOneDingDan.getString("fetchaddress"));
						if(jsonObjectforOneDingDan.has("longitude"))
						carDingDanBean.setLongitude(jsonObjectforOneDingDan.getDouble("longitude"));
						if(jsonObjectforOneDingDan.has("latitude"))
						carDingDanBean.setLatitude(jsonObjectforOneDingDan.getDouble("latitude"));
						if(jsonObjectforOneDingDan.has("cardesc"))
						carDingDanBean.setCardesc(jsonObjectforOneDingDan.getString("cardesc"));
						if(jsonObjectforOneDingDan.has("fetchcartime"))
						carDingDanBean.setFetchcartime(jsonObjectforOneDingDan.getInt("fetchcartime"));
						if(jsonObjectforOneDingDan.has("backcartime"))
						carDingDanBean.setBackcartime(jsonObjectforOneDingDan.getInt("backcartime"));
						if(jsonObjectforOneDingDan.has("usertime"))
						carDingDanBean.setUsertime(jsonObjectforOneDingDan.getString("usertime"));
						if(jsonObjectforOneDingDan.has("rentalbalance")){
							// The amount is read through get().toString() and parsed as a float,
							// so a number or a numeric string both work. For example "128.50"
							// becomes 128.5f.
							String ss = jsonObjectforOneDingDan.get("rentalbalance").toString();
							carDingDanBean.setRentalbalance(Float.parseFloat(ss));
						} 
						
						if(jsonObjectforOneDingDan.has("vkrentalbalance"))
						{
							// vkrentalbalance is converted in the same way; a value that is not
							// numeric text fails in Float.parseFloat, not in the JSON getters.
							String ss = jsonObjectforOneDingDan.get("vkrentalbalance").toString();
							carDingDanBean.setVkrentalbalance(Float.parseFloat(ss));
						}
						
						// The remaining money and distance keys on the order are read as doubles,
						// and the counters and times as ints.
						if(jsonObjectforOneDingDan.has("oilcpty"))
						carDingDanBean.setOilcpty(jsonObjectforOneDingDan.getInt("oilcpty"));
						if(jsonObjectforOneDingDan.has("kmlimit"))
						carDingDanBean.setKmlimit(jsonObjectforOneDingDan.getInt("kmlimit"));
						if(jsonObjectforOneDingDan.has("kmoutbalance"))
						carDingDanBean.setKmoutbalance(jsonObjectforOneDingDan.getDouble("kmoutbalance"));
						if(jsonObjectforOneDingDan.has("cashpledge"))
						carDingDanBean.setCashpledge(jsonObjectforOneDingDan.getDouble("cashpledge"));
						if(jsonObjectforOneDingDan.has("cashbkrules"))
						carDingDanBean.setCashbkrules(jsonObjectforOneDingDan.getDouble("cashbkrules"));
						if(jsonObjectforOneDingDan.has("totalbalance"))
						carDingDanBean.setTotalbalance(jsonObjectforOneDingDan.getDouble("totalbalance"));
						if(jsonObjectforOneDingDan.has("rental"))
						carDingDanBean.setRental(jsonObjectforOneDingDan.getDouble("rental"));
						if(jsonObjectforOneDingDan.has("premium"))
						carDingDanBean.setPremium(jsonObjectforOneDingDan.getDouble("premium"));
						if(jsonObjectforOneDingDan.has("oilcosts"))
						carDingDanBean.setOilcosts(jsonObjectforOneDingDan.getDouble("oilcosts"));
						if(jsonObjectforOneDingDan.has("outkm"))
						carDingDanBean.setOutkm(jsonObjectforOneDingDan.getDouble("outkm"));
						if(jsonObjectforOneDingDan.has("outkmcosts"))
						carDingDanBean.setOutkmcosts(jsonObjectforOneDingDan.getDouble("outkmcosts"));
						if(jsonObjectforOneDingDan.has("orthercosts"))
						carDingDanBean.setOrthercosts(jsonObjectforOneDingDan.getDouble("orthercosts"));
						if(jsonObjectforOneDingDan.has("actualcosts"))
						carDingDanBean.setActualcosts(jsonObjectforOneDingDan.getDouble("actualcosts"));
						// tytime, isresponse, orderstatus, iscancel and protocol are ints, and all
						// are optional.
						if(jsonObjectforOneDingDan.has("tytime"))
						carDingDanBean.setTytime(jsonObjectforOneDingDan.getInt("tytime"));
						if(jsonObjectforOneDingDan.has("isresponse"))
						carDingDanBean.setIsresponse(jsonObjectforOneDingDan.getInt("isresponse"));
						if(jsonObjectforOneDingDan.has("orderstatus"))
						carDingDanBean.setOrderstatus(jsonObjectforOneDingDan.getInt("orderstatus"));
						if(jsonObjectforOneDingDan.has("iscancel"))
						carDingDanBean.setIscancel(jsonObjectforOneDingDan.getInt("iscancel"));
						if(jsonObjectforOneDingDan.has("protocol"))
						carDingDanBean.setProtocol(jsonObjectforOneDingDan.getInt("protocol"));
						if(jsonObjectforOneDingDan.has("ipstr"))
						carDingDanBean.setIpstr(jsonObjectforOneDingDan.getString("ipstr"));
						if(jsonObjectforOneDingDan.has("remark"))
						carDingDanBean.setRemark(jsonObjectforOneDingDan.getString("remark"));
						if(jsonObjectforOneDingDan.has("rmtime"))
						carDingDanBean.setRmtime(jsonObjectforOneDingDan.getInt("rmtime"));
						if(jsonObjectforOneDingDan.has("disputedesc"))
						carDingDanBean.setDisputedesc(jsonObjectforOneDingDan.getString("disputedesc"));
						if(jsonObjectforOneDingDan.has("crtime"))
						carDingDanBean.setCrtime(jsonObjectforOneDingDan.getInt("crtime"));
						if(jsonObjectforOneDingDan.has("cmtgrades"))
						carDingDanBean.setCmtgrades(jsonObjectforOneDingDan.getDouble("cmtgrades"));
						if(jsonObjectforOneDingDan.has("cmtcontents"))
						carDingDanBean.setCmtcontents(jsonObjectforOneDingDan.getString("cmtcontents"));
						if(jsonObjectforOneDingDan.has("servertime"))
						carDingDanBean.setServertime(jsonObjectforOneDingDan.getInt("servertime"));
						// odphone, odrname and odheadimg are stored on the order bean itself,
						// apart from the nested user bean built further down.
						if(jsonObjectforOneDingDan.has("odphone"))
						carDingDanBean.setOdphone(jsonObjectforOneDingDan.getString("odphone"));
						if(jsonObjectforOneDingDan.has("odrname"))
						carDingDanBean.setOdrname(jsonObjectforOneDingDan.getString("odrname"));
						if(jsonObjectforOneDingDan.has("odheadimg"))
						carDingDanBean.setOdheadimg(jsonObjectforOneDingDan.getString("odheadimg"));
						if(jsonObjectforOneDingDan.has("rname"))
						carDingDanBean.setRname(jsonObjectforOneDingDan.getString("rname")); 
						if(jsonObjectforOneDingDan.has("vcodes"))
						carDingDanBean.setVcodes(jsonObjectforOneDingDan.getString("vcodes")); 
						//商户id
						if (jsonObjectforOneDingDan.has("shopid")) 
							carDingDanBean.setShopid(jsonObjectforOneDingDan
									.getInt("shopid"));
						
						//车信息如下
						CarDetailMessage carmessage = new CarDetailMessage();
						/**
						 * 解析车：id,uid,carnumber,chooseCarBrand,gearbox
						 */
						if(jsonObjectforOneDingDan.has("id"))
						carmessage.setId(jsonObjectforOneDingDan.getInt("id"));
						// As with id on the line above, uid fills the car from the same key that
						// already set the order's uid, so both beans hold equal values.
						if(jsonObjectforOneDingDan.has("uid"))
						carmessage.setUid(jsonObjectforOneDingDan.getInt("uid"));
						if(jsonObjectforOneDingDan.has("carnumber"))
						carmessage.setCarnumber(jsonObjectforOneDingDan.getString("carnumber"));
						/**
						 * 解析车辆的品牌：carPinPaiId = brandid,carPinPaiName = brandstr,
						 *            carXiLieId = seriesid,carXiLieName = seriesstr;
						 *            carXingHaoId = cartypeid,carXingHaoName = cartype;
						 *            carKuanShiId = styleid,carKuanShiName = stylestr;
						 */
						ChooseCarbrand chooseCarBrand = new ChooseCarbrand();
						if(jsonObjectforOneDingDan.has("brandid"))
						chooseCarBrand.setCarPinPaiId(jsonObjectforOneDingDan.getInt("brandid"));
						if(jsonObjectforOneDingDan.has("brandstr"))
						chooseCarBrand.setCarPinPaiName(jsonObjectforOneDingDan.getString("brandstr"));
						if(jsonObjectforOneDingDan.has("seriesid"))
						chooseCarBrand.setCarXiLieId(jsonObjectforOneDingDan.getInt("seriesid"));
						if(jsonObjectforOneDingDan.has("seriesstr"))
						chooseCarBrand.setCarXiLieName(jsonObjectforOneDingDan.getString("seriesstr"));
						if(jsonObjectforOneDingDan.has("cartypeid"))
						chooseCarBrand.setCarXingHaoId(jsonObjectforOneDingDan.getInt("cartypeid"));
						if(jsonObjectforOneDingDan.has("cartype"))
						chooseCarBrand.setCarXingHaoName(jsonObjectforOneDingDan.getString("cartype"));
						if(jsonObjectforOneDingDan.has("styleid"))
						chooseCarBrand.setCarKuanShiId(jsonObjectforOneDingDan.getInt("styleid"));
						if(jsonObjectforOneDingDan.has("stylestr"))
						chooseCarBrand.setCarKuanShiName(jsonObjectforOneDingDan.getString("stylestr"));
						// The brand object is attached even when the order row has no brand keys
						// at all.
						carmessage.setChooseCarBrand(chooseCarBrand);
						if(jsonObjectforOneDingDan.has("gearbox"))
						carmessage.setGearbox(jsonObjectforOneDingDan.getInt("gearbox"));
						/**
						 * 解析车辆的有关信息：fetchtype,displacement,seats,gasoline,derv,registertime
						 */
						if(jsonObjectforOneDingDan.has("fetchtype"))
						carmessage.setFetchtype(jsonObjectforOneDingDan.getInt("fetchtype"));
						if(jsonObjectforOneDingDan.has("displacement"))
						carmessage.setDisplacement(jsonObjectforOneDingDan.getString("displacement"));
						 
						if(jsonObjectforOneDingDan.has("seats"))
						carmessage.setSeats(jsonObjectforOneDingDan.getInt("seats"));
						if(jsonObjectforOneDingDan.has("gasoline"))
						carmessage.setGasoline(jsonObjectforOneDingDan.getString("gasoline"));
						if(jsonObjectforOneDingDan.has("derv"))
						carmessage.setDerv(jsonObjectforOneDingDan.getString("derv")); 
						if(jsonObjectforOneDingDan.has("kcommentnums"))
						carmessage.setKcommentnums(jsonObjectforOneDingDan.getInt("kcommentnums")); 
						if(jsonObjectforOneDingDan.has("ktotalgrade"))
						carmessage.setKtotalgrade(jsonObjectforOneDingDan.getDouble("ktotalgrade")); 
						if(jsonObjectforOneDingDan.has("grade"))
						carmessage.setGrade(jsonObjectforOneDingDan.getDouble("grade"));
						if(jsonObjectforOneDingDan.has("registertime"))
						carmessage.setRegistertime(jsonObjectforOneDingDan.getInt("registertime"));
						/**
						 * 解析租车
						 */
						if(jsonObjectforOneDingDan.has("rentalbalance"))
						carmessage.setRentalbalance(jsonObjectforOneDingDan.getDouble("rentalbalance"));
						// vkrentalbalance is read again here as a double for the car, after being
						// parsed as a float for the order.
						if(jsonObjectforOneDingDan.has("vkrentalbalance"))
						carmessage.setVkrentalbalance(jsonObjectforOneDingDan.getDouble("vkrentalbalance"));
						if(jsonObjectforOneDingDan.has("favorable"))
						carmessage.setFavorable(jsonObjectforOneDingDan.getInt("favorable"));
						/**
						 * 解析出售
						 */
						if(jsonObjectforOneDingDan.has("sellbalance"))
						carmessage.setSelbalance(jsonObjectforOneDingDan.getDouble("sellbalance"));
						if(jsonObjectforOneDingDan.has("assess"))
						carmessage.setAssess(jsonObjectforOneDingDan.getDouble("assess"));
						if(jsonObjectforOneDingDan.has("pledge"))
						carmessage.setPledge(jsonObjectforOneDingDan.getDouble("pledge"));
						/**
						 * 解析其他：最大和最小租车时间，当前公里数 和 超时费用
						 */
						if(jsonObjectforOneDingDan.has("maxday"))
						carmessage.setMaxday(jsonObjectforOneDingDan.getInt("maxday"));
						if(jsonObjectforOneDingDan.has("minday"))
						carmessage.setMinday(jsonObjectforOneDingDan.getInt("minday"));
						if(jsonObjectforOneDingDan.has("nowkm"))
						carmessage.setNowkm(jsonObjectforOneDingDan.getInt("nowkm"));
						if(jsonObjectforOneDingDan.has("kmlimit"))
						carmessage.setKmlimit(jsonObjectforOneDingDan.getInt("kmlimit"));
						if(jsonObjectforOneDingDan.has("kmoutbalance"))
						carmessage.setKmoutbalance(jsonObjectforOneDingDan.getDouble("kmoutbalance")); 
						
						/**
						 * jqxianimg,jqxcheck 交强险和验证 qxianimg,qxcheck,entrust 商业险和验证 drivingimg,dricheck//行驶证和验证
						 */
						if(jsonObjectforOneDingDan.has("jqxianimg"))
						carmessage.setJqxianimg(jsonObjectforOneDingDan.getString("jqxianimg"));
						if(jsonObjectforOneDingDan.has("jqxcheck"))
						carmessage.setJqxcheck(jsonObjectforOneDingDan.getString("jqxcheck"));
						if(jsonObjectforOneDingDan.has("qxianimg"))
						carmessage.setQxianimg(jsonObjectforOneDingDan.getString("qxianimg"));
						if(jsonObjectforOneDingDan.has("qxcheck"))
						carmessage.setQxcheck(jsonObjectforOneDingDan.getString("qxcheck"));
						if(jsonObjectforOneDingDan.has("entrust"))
						carmessage.setEntrust(jsonObjectforOneDingDan.getInt("entrust"));
						if(jsonObjectforOneDingDan.has("drivingimg"))
						carmessage.setDrivingimg(jsonObjectforOneDingDan.getString("drivingimg"));
						if(jsonObjectforOneDingDan.has("dricheck"))
						carmessage.setDricheck(jsonObjectforOneDingDan.getString("dricheck"));
						/**
						 * 商户信息
						 */
						if(jsonObjectforOneDingDan.has("shopid"))
						carmessage.setShopid(jsonObjectforOneDingDan.getInt("shopid"));
						if(jsonObjectforOneDingDan.has("shoptitle"))
						carmessage.setShoptitle(jsonObjectforOneDingDan.getString("shoptitle"));
						if(jsonObjectforOneDingDan.has("shoptel"))
						carmessage.setShoptel(jsonObjectforOneDingDan.getString("shoptel"));
						if(jsonObjectforOneDingDan.has("shoplng"))
						carmessage.setShoplng(jsonObjectforOneDingDan.getDouble("shoplng"));
						if(jsonObjectforOneDingDan.has("shoplat"))
						carmessage.setShoplat(jsonObjectforOneDingDan.getDouble("shoplat")); 
						
						if(jsonObjectforOneDingDan.has("servicetel"))
						carmessage.setServicetel(jsonObjectforOneDingDan.getString("servicetel")); 
						
						if(jsonObjectforOneDingDan.has("bkdeposit"))
						carmessage.setBkdeposit(jsonObjectforOneDingDan.getInt("bkdeposit"));
						if(jsonObjectforOneDingDan.has("tianx"))
						carmessage.setTianx(jsonObjectforOneDingDan.getDouble("tianx"));
						
						/**
						 *  img1,img2,img3,img4,img5,img6,img7,cardesc,fetchcar,fetchaddress,longitude,latitude,rentsell//
						 */
						if(jsonObjectforOneDingDan.has("img1")){
							// The image rule matches the other car loops: once img1 exists, img2
							// to img7 are required as well.
							String[] imgArray = new String[7];
							for (int j = 1; j < 8; j++) {
								String oneimgstr = "img";
								imgArray[j - 1] = jsonObjectforOneDingDan.getString(oneimgstr + j);
							} 
							carmessage.setImgArray(imgArray);
						}
						
						
						if(jsonObjectforOneDingDan.has("cardesc"))
						carmessage.setCardesc(jsonObjectforOneDingDan.getString("cardesc"));
						if(jsonObjectforOneDingDan.has("fetchcar"))
						carmessage.setFetchcar(jsonObjectforOneDingDan.getString("fetchcar"));
						if(jsonObjectforOneDingDan.has("fetchaddress"))
						carmessage.setFetchaddress(jsonObjectforOneDingDan.getString("fetchaddress"));
						if(jsonObjectforOneDingDan.has("longitude"))
						carmessage.setLongitude(jsonObjectforOneDingDan.getDouble("longitude"));
						if(jsonObjectforOneDingDan.has("latitude"))
						carmessage.setLatitude(jsonObjectforOneDingDan.getDouble("latitude"));
						if(jsonObjectforOneDingDan.has("rentsell"))
						carmessage.setRentsell(jsonObjectforOneDingDan.getInt("rentsell")); 
						/**
						 * trusteeship,status,carcheck,oktime,uptime,crtime
						 */
						if(jsonObjectforOneDingDan.has("trusteeship"))
						carmessage.setTrusteeship(jsonObjectforOneDingDan.getInt("trusteeship"));
						// The car's status comes from the row's own status key, not from the
						// response-level status read at the top.
						if(jsonObjectforOneDingDan.has("status"))
						carmessage.setStatus(jsonObjectforOneDingDan.getInt("status"));
						if(jsonObjectforOneDingDan.has("carcheck"))
						carmessage.setCarcheck(jsonObjectforOneDingDan.getInt("carcheck"));
						if(jsonObjectforOneDingDan.has("oktime"))
						carmessage.setOktime(jsonObjectforOneDingDan.getInt("oktime"));
						if(jsonObjectforOneDingDan.has("uptime"))
						carmessage.setUptime(jsonObjectforOneDingDan.getInt("uptime"));
						if(jsonObjectforOneDingDan.has("crtime"))
						carmessage.setCrtime(jsonObjectforOneDingDan.getInt("crtime"));
						// An empty-string accessory skips this block, and an empty array sets
						// null.
						if(jsonObjectforOneDingDan.has("accessory")){
							if(!jsonObjectforOneDingDan.getString("accessory").equals("")){ 
								JSONArray jsonArrayForAccessory = jsonObjectforOneDingDan.getJSONArray("accessory");
								if(jsonArrayForAccessory.length() > 0){
									String[] accessoryArray = new String[jsonArrayForAccessory.length()] ;  //有几个附件，就new 几个
									for (int j = 0; j < jsonArrayForAccessory.length(); j++) {
										JSONObject jsonObjectForJsonArrayForAccessory = jsonArrayForAccessory.optJSONObject(j);
										String accessory = jsonObjectForJsonArrayForAccessory.getString("title");
										accessoryArray[j] = accessory;
										
									} 
									carmessage.setAccessory(accessoryArray);
								}else{
									carmessage.setAccessory(null);
								} 
							}
						}
						
						
						if(jsonObjectforOneDingDan.has("levels"))	
						carmessage.setLevels(jsonObjectforOneDingDan.getInt("levels"));
						
						 if(jsonObjectforOneDingDan.has("fillnum"))	
						carmessage.setFillnum(jsonObjectforOneDingDan.getInt("fillnum"));
						
						if(jsonObjectforOneDingDan.has("receptance"))	
						carmessage.setReceptance(jsonObjectforOneDingDan.getDouble("receptance")); 
						if(jsonObjectforOneDingDan.has("responsetime"))	
						carmessage.setResponsetime(jsonObjectforOneDingDan.getString("responsetime")); 
						if(jsonObjectforOneDingDan.has("isshow"))	
						carmessage.setIsshow(jsonObjectforOneDingDan.getInt("isshow"));
						if(jsonObjectforOneDingDan.has("donation"))	
						carmessage.setDonation(jsonObjectforOneDingDan.getInt("donation"));
						
						carDingDanBean.setCarDetailMessage(carmessage);
                        
						//用户信息如下
						LoginUserMessage usermessage = new LoginUserMessage();
						// Only headimg and phone are copied into the order's user bean; every
						// other LoginUserMessage field stays at its default.
						if(jsonObjectforOneDingDan.has("headimg"))	
						usermessage.setHeadimg(jsonObjectforOneDingDan.getString("headimg"));
						if(jsonObjectforOneDingDan.has("phone"))	
						usermessage.setPhone(jsonObjectforOneDingDan.getString("phone"));
						// A user bean is attached to every order, even when neither key is
						// present.
						carDingDanBean.setUsermessage(usermessage);
						 
						
						// Orders are added in server order, each with its car and user beans
						// already attached.
						carDingDanList.add(carDingDanBean);
					}
				}
				 
				// The order list is attached only on success, and may be empty.
				allDingDanList.setCarDingDanList(carDingDanList); 
			}
			return allDingDanList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}

	
	/**
	 * 加载一个订单json	
	 * @param json
	 * @return
	 */
	public static OneDingDan getOneDingDan(String json) {
		// Blank input returns null even though the bean was built first.
		OneDingDan oneDingDan = new OneDingDan();
		if (json == null || json.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			oneDingDan.setStatus(status);
			oneDingDan.setMsgs(msgs);
			oneDingDan.setActionName(jsonObject.getString("actionName")); 
			if(status == 1){
			// info is a single order object on success. Its keys are parsed as for each row of
			// getAllDingDanList, all guarded by has().
			JSONObject jsonObjectforOneDingDan = jsonObject.getJSONObject("info");
			CarDingDanBean carDingDanBean = new CarDingDanBean();
			if(jsonObjectforOneDingDan.has("id"))
			carDingDanBean.setId(jsonObjectforOneDingDan.getInt("id"));
			if(jsonObjectforOneDingDan.has("orderid"))
			carDingDanBean.setOrderid(jsonObjectforOneDingDan.getString("orderid"));
			if(jsonObjectforOneDingDan.has("uid"))
			carDingDanBean.setUid(jsonObjectforOneDingDan.getInt("uid"));
			if(jsonObjectforOneDingDan.has("carid"))
			carDingDanBean.setCarid(jsonObjectforOneDingDan.getInt("carid"));
			if(jsonObjectforOneDingDan.has("caruid"))
			carDingDanBean.setCaruid(jsonObjectforOneDingDan.getInt("caruid"));
			if(jsonObjectforOneDingDan.has("fetchaddress"))
			carDingDanBean.setFetchaddress(jsonObjectforOneDingDan.getString("fetchaddress"));
			if(jsonObjectforOneDingDan.has("longitude"))
			carDingDanBean.setLongitude(jsonObjectforOneDingDan.getDouble("longitude"));
			if(jsonObjectforOneDingDan.has("latitude"))
			carDingDanBean.setLatitude(jsonObjectforOneDingDan.getDouble("latitude"));
			if(jsonObjectforOneDingDan.has("cardesc"))
			carDingDanBean.setCardesc(jsonObjectforOneDingDan.getString("cardesc"));
			if(jsonObjectforOneDingDan.has("fetchcartime"))
			carDingDanBean.setFetchcartime(jsonObjectforOneDingDan.getInt("fetchcartime"));
			if(jsonObjectforOneDingDan.has("backcartime"))
			carDingDanBean.setBackcartime(jsonObjectforOneDingDan.getInt("backcartime"));
			if(jsonObjectforOneDingDan.has("usertime"))
			carDingDanBean.setUsertime(jsonObjectforOneDingDan.getString("usertime"));
			// The order's amounts are parsed as floats from get().toString(), so numeric strings
			// and numbers both work.
			if(jsonObjectforOneDingDan.has("rentalbalance"))
			carDingDanBean.setRentalbalance(Float.parseFloat(jsonObjectforOneDingDan.get("rentalbalance").toString()));
			if(jsonObjectforOneDingDan.has("vkrentalbalance"))
			carDingDanBean.setVkrentalbalance(Float.parseFloat(jsonObjectforOneDingDan.get("vkrentalbalance").toString()));
			if(jsonObjectforOneDingDan.has("oilcpty"))
			carDingDanBean.setOilcpty(jsonObjectforOneDingDan.getInt("oilcpty"));
			if(jsonObjectforOneDingDan.has("kmlimit"))
			carDingDanBean.setKmlimit(jsonObjectforOneDingDan.getInt("kmlimit"));
			if(jsonObjectforOneDingDan.has("kmoutbalance"))
			carDingDanBean.setKmoutbalance(jsonObjectforOneDingDan.getDouble("kmoutbalance"));
			if(jsonObjectforOneDingDan.has("cashpledge"))
			carDingDanBean.setCashpledge(jsonObjectforOneDingDan.getDouble("cashpledge"));
			if(jsonObjectforOneDingDan.has("cashbkrules"))
			carDingDanBean.setCashbkrules(jsonObjectforOneDingDan.getDouble("cashbkrules"));
			if(jsonObjectforOneDingDan.has("totalbalance"))
			carDingDanBean.setTotalbalance(jsonObjectforOneDingDan.getDouble("totalbalance"));
			if(jsonObjectforOneDingDan.has("rental"))
			carDingDanBean.setRental(jsonObjectforOneDingDan.getDouble("rental"));
			if(jsonObjectforOneDingDan.has("premium"))
			carDingDanBean.setPremium(jsonObjectforOneDingDan.getDouble("premium"));
			if(jsonObjectforOneDingDan.has("oilcosts"))
			carDingDanBean.setOilcosts(jsonObjectforOneDingDan.getDouble("oilcosts"));
			if(jsonObjectforOneDingDan.has("outkm"))
			carDingDanBean.setOutkm(jsonObjectforOneDingDan.getDouble("outkm"));
			if(jsonObjectforOneDingDan.has("outkmcosts"))
			carDingDanBean.setOutkmcosts(jsonObjectforOneDingDan.getDouble("outkmcosts"));
			if(jsonObjectforOneDingDan.has("orthercosts"))
			carDingDanBean.setOrthercosts(jsonObjectforOneDingDan.getDouble("orthercosts"));
			if(jsonObjectforOneDingDan.has("actualcosts"))
			carDingDanBean.setActualcosts(jsonObjectforOneDingDan.getDouble("actualcosts"));
			if(jsonObjectforOneDingDan.has("tytime"))
			carDingDanBean.setTytime(jsonObjectforOneDingDan.getInt("tytime"));
			if(jsonObjectforOneDingDan.has("isresponse"))
			carDingDanBean.setIsresponse(jsonObjectforOneDingDan.getInt("isresponse"));
			if(jsonObjectforOneDingDan.has("orderstatus"))
			carDingDanBean.setOrderstatus(jsonObjectforOneDingDan.getInt("orderstatus"));
			if(jsonObjectforOneDingDan.has("iscancel"))
			carDingDanBean.setIscancel(jsonObjectforOneDingDan.getInt("iscancel"));
			if(jsonObjectforOneDingDan.has("protocol"))
			carDingDanBean.setProtocol(jsonObjectforOneDingDan.getInt("protocol"));
			if(jsonObjectforOneDingDan.has("ipstr"))
			carDingDanBean.setIpstr(jsonObjectforOneDingDan.getString("ipstr"));
			if(jsonObjectforOneDingDan.has("remark"))
			carDingDanBean.setRemark(jsonObjectforOneDingDan.getString("remark"));
			if(jsonObjectforOneDingDan.has("rmtime"))
			carDingDanBean.setRmtime(jsonObjectforOneDingDan.getInt("rmtime"));
			if(jsonObjectforOneDingDan.has("disputedesc"))
			carDingDanBean.setDisputedesc(jsonObjectforOneDingDan.getString("disputedesc"));
			if(jsonObjectforOneDingDan.has("crtime"))
			carDingDanBean.setCrtime(jsonObjectforOneDingDan.getInt("crtime"));
			if(jsonObjectforOneDingDan.has("cmtgrades"))
			carDingDanBean.setCmtgrades(jsonObjectforOneDingDan.getDouble("cmtgrades"));
			if(jsonObjectforOneDingDan.has("cmtcontents"))
			carDingDanBean.setCmtcontents(jsonObjectforOneDingDan.getString("cmtcontents"));
			if(jsonObjectforOneDingDan.has("servertime"))
			carDingDanBean.setServertime(jsonObjectforOneDingDan.getInt("servertime"));
			if(jsonObjectforOneDingDan.has("odphone"))
			carDingDanBean.setOdphone(jsonObjectforOneDingDan.getString("odphone"));
			if(jsonObjectforOneDingDan.has("odrname"))
			carDingDanBean.setOdrname(jsonObjectforOneDingDan.getString("odrname"));
			if(jsonObjectforOneDingDan.has("odheadimg"))
			carDingDanBean.setOdheadimg(jsonObjectforOneDingDan.getString("odheadimg"));
			if(jsonObjectforOneDingDan.has("rname"))
			carDingDanBean.setRname(jsonObjectforOneDingDan.getString("rname")); 
			if(jsonObjectforOneDingDan.has("vcodes"))
			carDingDanBean.setVcodes(jsonObjectforOneDingDan.getString("vcodes")); 
			//商户id
			if (jsonObjectforOneDingDan.has("shopid")) 
				carDingDanBean.setShopid(jsonObjectforOneDingDan
						.getInt("shopid"));
			
			//车信息如下
			CarDetailMessage carmessage = new CarDetailMessage();
			/**
			 * 解析车：id,uid,carnumber,chooseCarBrand,gearbox
			 */
			if(jsonObjectforOneDingDan.has("id"))
			carmessage.setId(jsonObjectforOneDingDan.getInt("id"));
			// The car's id and uid come from the same keys that set the order's id and uid above.
			if(jsonObjectforOneDingDan.has("uid"))
			carmessage.setUid(jsonObjectforOneDingDan.getInt("uid"));
			if(jsonObjectforOneDingDan.has("carnumber"))
			carmessage.setCarnumber(jsonObjectforOneDingDan.getString("carnumber"));
			/**
			 * 解析车辆的品牌：carPinPaiId = brandid,carPinPaiName = brandstr,
			 *            carXiLieId = seriesid,carXiLieName = seriesstr;
			 *            carXingHaoId = cartypeid,carXingHaoName = cartype;
			 *            carKuanShiId = styleid,carKuanShiName = stylestr;
			 */
			ChooseCarbrand chooseCarBrand = new ChooseCarbrand();
			if(jsonObjectforOneDingDan.has("brandid"))
			chooseCarBrand.setCarPinPaiId(jsonObjectforOneDingDan.getInt("brandid"));
			if(jsonObjectforOneDingDan.has("brandstr"))
			chooseCarBrand.setCarPinPaiName(jsonObjectforOneDingDan.getString("brandstr"));
			if(jsonObjectforOneDingDan.has("seriesid"))
			chooseCarBrand.setCarXiLieId(jsonObjectforOneDingDan.getInt("seriesid"));
			if(jsonObjectforOneDingDan.has("seriesstr"))
			chooseCarBrand.setCarXiLieName(jsonObjectforOneDingDan.getString("seriesstr"));
			if(jsonObjectforOneDingDan.has("cartypeid"))
			chooseCarBrand.setCarXingHaoId(jsonObjectforOneDingDan.getInt("cartypeid"));
			if(jsonObjectforOneDingDan.has("cartype"))
			chooseCarBrand.setCarXingHaoName(jsonObjectforOneDingDan.getString("cartype"));
			if(jsonObjectforOneDingDan.has("styleid"))
			chooseCarBrand.setCarKuanShiId(jsonObjectforOneDingDan.getInt("styleid"));
			if(jsonObjectforOneDingDan.has("stylestr"))
			chooseCarBrand.setCarKuanShiName(jsonObjectforOneDingDan.getString("stylestr"));
			carmessage.setChooseCarBrand(chooseCarBrand);
			if(jsonObjectforOneDingDan.has("gearbox"))
			carmessage.setGearbox(jsonObjectforOneDingDan.getInt("gearbox"));
			/**
			 * 解析车辆的有关信息：fetchtype,displacement,seats,gasoline,derv,registertime
			 */
			if(jsonObjectforOneDingDan.has("fetchtype"))
			carmessage.setFetchtype(jsonObjectforOneDingDan.getInt("fetchtype"));
			if(jsonObjectforOneDingDan.has("displacement"))
			carmessage.setDisplacement(jsonObjectforOneDingDan.getString("displacement"));
			 
			if(jsonObjectforOneDingDan.has("seats"))
			carmessage.setSeats(jsonObjectforOneDingDan.getInt("seats"));
			if(jsonObjectforOneDingDan.has("gasoline"))
			carmessage.setGasoline(jsonObjectforOneDingDan.getString("gasoline"));
			if(jsonObjectforOneDingDan.has("derv"))
			carmessage.setDerv(jsonObjectforOneDingDan.getString("derv")); 
			if(jsonObjectforOneDingDan.has("kcommentnums"))
			carmessage.setKcommentnums(jsonObjectforOneDingDan.getInt("kcommentnums")); 
			if(jsonObjectforOneDingDan.has("ktotalgrade"))
			carmessage.setKtotalgrade(jsonObjectforOneDingDan.getDouble("ktotalgrade")); 
			if(jsonObjectforOneDingDan.has("grade"))
			carmessage.setGrade(jsonObjectforOneDingDan.getDouble("grade"));
			if(jsonObjectforOneDingDan.has("registertime"))
			carmessage.setRegistertime(jsonObjectforOneDingDan.getInt("registertime"));
			/**
			 * 解析租车
			 */
			if(jsonObjectforOneDingDan.has("rentalbalance"))
			carmessage.setRentalbalance(jsonObjectforOneDingDan.getDouble("rentalbalance"));
			if(jsonObjectforOneDingDan.has("vkrentalbalance"))
			carmessage.setVkrentalbalance(jsonObjectforOneDingDan.getDouble("vkrentalbalance"));
			if(jsonObjectforOneDingDan.has("favorable"))
			carmessage.setFavorable(jsonObjectforOneDingDan.getInt("favorable"));
			/**
			 * 解析出售
			 */
			if(jsonObjectforOneDingDan.has("sellbalance"))
			carmessage.setSelbalance(jsonObjectforOneDingDan.getDouble("sellbalance"));
			if(jsonObjectforOneDingDan.has("assess"))
			carmessage.setAssess(jsonObjectforOneDingDan.getDouble("assess"));
			if(jsonObjectforOneDingDan.has("pledge"))
			carmessage.setPledge(jsonObjectforOneDingDan.getDouble("pledge"));
			/**
			 * 解析其他：最大和最小租车时间，当前公里数 和 超时费用
			 */
			if(jsonObjectforOneDingDan.has("maxday"))
			carmessage.setMaxday(jsonObjectforOneDingDan.getInt("maxday"));
			if(jsonObjectforOneDingDan.has("minday"))
			carmessage.setMinday(jsonObjectforOneDingDan.getInt("minday"));
			if(jsonObjectforOneDingDan.has("nowkm"))
			carmessage.setNowkm(jsonObjectforOneDingDan.getInt("nowkm"));
			if(jsonObjectforOneDingDan.has("kmlimit"))
			carmessage.setKmlimit(jsonObjectforOneDingDan.getInt("kmlimit"));
			if(jsonObjectforOneDingDan.has("kmoutbalance"))
			carmessage.setKmoutbalance(jsonObjectforOneDingDan.getDouble("kmoutbalance")); 
			
			/**
			 * jqxianimg,jqxcheck 交强险和验证 qxianimg,qxcheck,entrust 商业险和验证 drivingimg,dricheck//行驶证和验证
			 */
			if(jsonObjectforOneDingDan.has("jqxianimg"))
			carmessage.setJqxianimg(jsonObjectforOneDingDan.getString("jqxianimg"));
			if(jsonObjectforOneDingDan.has("jqxcheck"))
			carmessage.setJqxcheck(jsonObjectforOneDingDan.getString("jqxcheck"));
			if(jsonObjectforOneDingDan.has("qxianimg"))
			carmessage.setQxianimg(jsonObjectforOneDingDan.getString("qxianimg"));
			if(jsonObjectforOneDingDan.has("qxcheck"))
			carmessage.setQxcheck(jsonObjectforOneDingDan.getString("qxcheck"));
			if(jsonObjectforOneDingDan.has("entrust"))
			carmessage.setEntrust(jsonObjectforOneDingDan.getInt("entrust"));
			if(jsonObjectforOneDingDan.has("drivingimg"))
			carmessage.setDrivingimg(jsonObjectforOneDingDan.getString("drivingimg"));
			if(jsonObjectforOneDingDan.has("dricheck"))
			carmessage.setDricheck(jsonObjectforOneDingDan.getString("dricheck"));
			/**
			 * 商户信息
			 */
			if(jsonObjectforOneDingDan.has("shopid"))
			carmessage.setShopid(jsonObjectforOneDingDan.getInt("shopid"));
			if(jsonObjectforOneDingDan.has("shoptitle"))
			carmessage.setShoptitle(jsonObjectforOneDingDan.getString("shoptitle"));
			if(jsonObjectforOneDingDan.has("shoptel"))
			carmessage.setShoptel(jsonObjectforOneDingDan.getString("shoptel"));
			if(jsonObjectforOneDingDan.has("shoplng"))
			carmessage.setShoplng(jsonObjectforOneDingDan.getDouble("shoplng"));
			if(jsonObjectforOneDingDan.has("shoplat"))
			carmessage.setShoplat(jsonObjectforOneDingDan.getDouble("shoplat")); 
			
			if(jsonObjectforOneDingDan.has("servicetel"))
			carmessage.setServicetel(jsonObjectforOneDingDan.getString("servicetel")); 
			
			if(jsonObjectforOneDingDan.has("bkdeposit"))
			carmessage.setBkdeposit(jsonObjectforOneDingDan.getInt("bkdeposit"));
			if(jsonObjectforOneDingDan.has("tianx"))
			carmessage.setTianx(jsonObjectforOneDingDan.getDouble("tianx"));
			
			/**
			 *  img1,img2,img3,img4,img5,img6,img7,cardesc,fetchcar,fetchaddress,longitude,latitude,rentsell//
			 */
			if(jsonObjectforOneDingDan.has("img1")){
				// Once img1 exists, the other six image keys must also exist or the order is lost.
				String[] imgArray = new String[7];
				for (int j = 1; j < 8; j++) {
					String oneimgstr = "img";
					imgArray[j - 1] = jsonObjectforOneDingDan.getString(oneimgstr + j);
				} 
				carmessage.setImgArray(imgArray);
			}
			
			
			if(jsonObjectforOneDingDan.has("cardesc"))
			carmessage.setCardesc(jsonObjectforOneDingDan.getString("cardesc"));
			if(jsonObjectforOneDingDan.has("fetchcar"))
			carmessage.setFetchcar(jsonObjectforOneDingDan.getString("fetchcar"));
			if(jsonObjectforOneDingDan.has("fetchaddress"))
			carmessage.setFetchaddress(jsonObjectforOneDingDan.getString("fetchaddress"));
			if(jsonObjectforOneDingDan.has("longitude"))
			carmessage.setLongitude(jsonObjectforOneDingDan.getDouble("longitude"));
			if(jsonObjectforOneDingDan.has("latitude"))
			carmessage.setLatitude(jsonObjectforOneDingDan.getDouble("latitude"));
			if(jsonObjectforOneDingDan.has("rentsell"))
			carmessage.setRentsell(jsonObjectforOneDingDan.getInt("rentsell")); 
			/**
			 * trusteeship,status,carcheck,ordernum,waitnum,oktime,uptime,crtime
			 */
			if(jsonObjectforOneDingDan.has("trusteeship"))
			carmessage.setTrusteeship(jsonObjectforOneDingDan.getInt("trusteeship"));
			if(jsonObjectforOneDingDan.has("status"))
			carmessage.setStatus(jsonObjectforOneDingDan.getInt("status"));
			if(jsonObjectforOneDingDan.has("carcheck"))
			carmessage.setCarcheck(jsonObjectforOneDingDan.getInt("carcheck"));
			if(jsonObjectforOneDingDan.has("oktime"))
			carmessage.setOktime(jsonObjectforOneDingDan.getInt("oktime"));
			if(jsonObjectforOneDingDan.has("uptime"))
			carmessage.setUptime(jsonObjectforOneDingDan.getInt("uptime"));
			if(jsonObjectforOneDingDan.has("crtime"))
			carmessage.setCrtime(jsonObjectforOneDingDan.getInt("crtime"));
			// The accessory rules are the same as in the list parsers.
			if(jsonObjectforOneDingDan.has("accessory")){
				if(!jsonObjectforOneDingDan.getString("accessory").equals("")){ 
					JSONArray jsonArrayForAccessory = jsonObjectforOneDingDan.getJSONArray("accessory");
					if(jsonArrayForAccessory.length() > 0){
						String[] accessoryArray = new String[jsonArrayForAccessory.length()] ;  //有几个附件，就new 几个
						for (int j = 0; j < jsonArrayForAccessory.length(); j++) {
							JSONObject jsonObjectForJsonArrayForAccessory = jsonArrayForAccessory.optJSONObject(j);
							String accessory = jsonObjectForJsonArrayForAccessory.getString("title");
							accessoryArray[j] = accessory;
							
						} 
						carmessage.setAccessory(accessoryArray);
					}else{
						carmessage.setAccessory(null);
					}
				} 
			}
			
			
			if(jsonObjectforOneDingDan.has("levels"))	
			carmessage.setLevels(jsonObjectforOneDingDan.getInt("levels"));
			
			 if(jsonObjectforOneDingDan.has("fillnum"))	
			carmessage.setFillnum(jsonObjectforOneDingDan.getInt("fillnum"));
			
			if(jsonObjectforOneDingDan.has("receptance"))	
			carmessage.setReceptance(jsonObjectforOneDingDan.getDouble("receptance")); 
			if(jsonObjectforOneDingDan.has("responsetime"))	
			carmessage.setResponsetime(jsonObjectforOneDingDan.getString("responsetime")); 
			if(jsonObjectforOneDingDan.has("isshow"))	
			carmessage.setIsshow(jsonObjectforOneDingDan.getInt("isshow"));
			if(jsonObjectforOneDingDan.has("donation"))	
			carmessage.setDonation(jsonObjectforOneDingDan.getInt("donation"));
			
			// The car bean is attached before the user bean, but neither reaches oneDingDan until
			// the order is set below.
			carDingDanBean.setCarDetailMessage(carmessage);
            
			//用户信息如下
			LoginUserMessage usermessage = new LoginUserMessage();
			// Only headimg and phone are copied into the user bean.
			if(jsonObjectforOneDingDan.has("headimg"))	
			usermessage.setHeadimg(jsonObjectforOneDingDan.getString("headimg"));
			if(jsonObjectforOneDingDan.has("phone"))	
			usermessage.setPhone(jsonObjectforOneDingDan.getString("phone"));
			carDingDanBean.setUsermessage(usermessage);
			// The order is attached only on success. A non-success status returns the bean with
			// just the common fields.
			oneDingDan.setCarDingDan(carDingDanBean);
			}
			return oneDingDan;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}	
	
	
	/**
	 * 获取所有评论
	 * @param json
	 * @return
	 */
	public static AllPingLunList getAllPingLunList(String json) {
		// Blank input returns null even though the bean was built first.
		AllPingLunList allPingLunList = new AllPingLunList();
		if (json == null || json.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			allPingLunList.setStatus(status);
			allPingLunList.setMsgs(msgs);
			allPingLunList.setActionName(jsonObject.getString("actionName"));
			if(status == 1){
				// info must be an array on success.
				JSONArray jsonArrayInfo = jsonObject.getJSONArray("info");
				ArrayList<PingLun> pinglunList = new ArrayList<PingLun>();
				if(jsonArrayInfo.length() > 0){
					for (int i = 0; i < jsonArrayInfo.length(); i++) {
						JSONObject jsonObjectforOnePingLun = jsonArrayInfo.optJSONObject(i);
						PingLun pinglun = new PingLun();
						// All comment keys are optional. crtime is an int here, unlike the string
						// crtime in PingLunForOneCar.
						if(jsonObjectforOnePingLun.has("id"))
						pinglun.setId(jsonObjectforOnePingLun.getInt("id"));
						if(jsonObjectforOnePingLun.has("orderid"))
						pinglun.setOrderid(jsonObjectforOnePingLun.getString("orderid"));
						if(jsonObjectforOnePingLun.has("carid"))
						pinglun.setCarid(jsonObjectforOnePingLun.getInt("carid"));
						if(jsonObjectforOnePingLun.has("fuid"))
						pinglun.setFuid(jsonObjectforOnePingLun.getInt("fuid"));
						if(jsonObjectforOnePingLun.has("tuid"))
						pinglun.setTuid(jsonObjectforOnePingLun.getInt("tuid"));
						if(jsonObjectforOnePingLun.has("type"))
						pinglun.setType(jsonObjectforOnePingLun.getInt("type"));
						if(jsonObjectforOnePingLun.has("grades"))
						pinglun.setGrades(jsonObjectforOnePingLun.getDouble("grades"));
						if(jsonObjectforOnePingLun.has("contents"))
						pinglun.setContents(jsonObjectforOnePingLun.getString("contents"));
						if(jsonObjectforOnePingLun.has("plisdel"))
						pinglun.setPlisdel(jsonObjectforOnePingLun.getInt("plisdel"));
						if(jsonObjectforOnePingLun.has("crtime"))
						pinglun.setCrtime(jsonObjectforOnePingLun.getInt("crtime"));
						if(jsonObjectforOnePingLun.has("phone"))
						pinglun.setPhone(jsonObjectforOnePingLun.getString("phone"));
						if(jsonObjectforOnePingLun.has("rname"))
						pinglun.setRname(jsonObjectforOnePingLun.getString("rname")); 
						pinglunList.add(pinglun);
					}
				}
				 
				// The comment list is attached only on success, and may be empty.
				allPingLunList.setPinglunList(pinglunList); 
			}
			return allPingLunList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	
	/**
	 * 加载导航广告图和文字
	 * @param json
	 * @return
	 */
	public static NavagationAdMessage getNavagationAdMessage(String json) {
		// Blank input returns null even though the bean was built first.
		NavagationAdMessage navagationAdMessage = new NavagationAdMessage();
		if (json == null || json.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			navagationAdMessage.setStatus(status);
			navagationAdMessage.setMsgs(msgs);
			navagationAdMessage.setActionName(jsonObject.getString("actionName"));
			if(status == 1){
				// On success info must be an object, and it may hold txtad and imgad arrays, both
				// optional.
				JSONObject jsonObjectForNavagationAdMessage = jsonObject.getJSONObject("info");
				if(jsonObjectForNavagationAdMessage.has("txtad")){
					JSONArray jsonArrayTXT = jsonObjectForNavagationAdMessage.getJSONArray("txtad");
					// The text-ad list is attached only when the array is non-empty. An empty
					// txtad leaves the bean's list at its default instead of setting an empty
					// list.
					if(jsonArrayTXT.length() > 0){
						ArrayList<TextADBean> textADList = new ArrayList<TextADBean>();
						for (int i = 0; i < jsonArrayTXT.length(); i++) {
							JSONObject jsonObjectforTextAD = jsonArrayTXT.optJSONObject(i);
							TextADBean textADBean = new TextADBean();
							if(jsonObjectforTextAD.has("id"))
							textADBean.setId(jsonObjectforTextAD.getInt("id"));
							if(jsonObjectforTextAD.has("nicknm"))
							textADBean.setNicknm(jsonObjectforTextAD.getString("nicknm"));
							if(jsonObjectforTextAD.has("contents"))
							textADBean.setContents(jsonObjectforTextAD.getString("contents"));
							if(jsonObjectforTextAD.has("linkstr"))
							textADBean.setLinkstr(jsonObjectforTextAD.getString("linkstr"));
							// Text ads take uptime through getLong and keep crtime as a string.
							if(jsonObjectforTextAD.has("uptime"))
							textADBean.setUptime(jsonObjectforTextAD.getLong("uptime"));
							if(jsonObjectforTextAD.has("crtime"))
							textADBean.setCrtime(jsonObjectforTextAD.getString("crtime"));
							textADList.add(textADBean);	
						} 
						navagationAdMessage.setTextADList(textADList); 
					} 
				}
				
				// A present imgad must be an array; an object or a string there throws, and the
				// text ads already parsed are lost too.
				if(jsonObjectForNavagationAdMessage.has("imgad")){
					JSONArray jsonArrayIMAGE = jsonObjectForNavagationAdMessage.getJSONArray("imgad");
					if(jsonArrayIMAGE.length() > 0){
						ArrayList<ImageADBean> imageADList = new ArrayList<ImageADBean>();
						for (int i = 0; i < jsonArrayIMAGE.length(); i++) {
							// The variable name suggests text ads, but each element here builds an
							// ImageADBean.
							JSONObject jsonObjectforTextAD = jsonArrayIMAGE.optJSONObject(i);
							ImageADBean iamgeADBean = new ImageADBean();
							if(jsonObjectforTextAD.has("id"))
							iamgeADBean.setId(jsonObjectforTextAD.getInt("id"));
							if(jsonObjectforTextAD.has("nicknm"))
							iamgeADBean.setNicknm(jsonObjectforTextAD.getString("nicknm"));
							if(jsonObjectforTextAD.has("contents"))
							iamgeADBean.setContents(jsonObjectforTextAD.getString("contents"));
							if(jsonObjectforTextAD.has("linkstr"))
							iamgeADBean.setLinkstr(jsonObjectforTextAD.getString("linkstr"));
							// Image ads read crtime as a long, unlike the string crtime on text
							// ads.
							if(jsonObjectforTextAD.has("crtime"))
							iamgeADBean.setCrtime(jsonObjectforTextAD.getLong("crtime"));
							imageADList.add(iamgeADBean);	
						}
						navagationAdMessage.setImageADList(imageADList); 
					}  
					
				}
				
			}
			return navagationAdMessage;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	
	/**
	 * 获取APP更新信息
	 * @param json
	 * @return
	 */
	public static VersionMessage getVersionMessage(String json) {
		// Blank input returns null even though the bean was built first.
		VersionMessage versionMessage = new VersionMessage();
		if (json == null || json.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			versionMessage.setStatus(status);
			versionMessage.setMsgs(msgs);
			versionMessage.setActionName(jsonObject.getString("actionName"));
			if(status == 1){
				// On success info must be a single object; all of its keys are optional.
				JSONObject jsonObjectForInfo = jsonObject.getJSONObject("info");
				if(jsonObjectForInfo.has("id"))
				versionMessage.setId(jsonObjectForInfo.getInt("id")); 
				if(jsonObjectForInfo.has("versions"))
				versionMessage.setVersions(jsonObjectForInfo.getInt("versions")); 
				// No version comparison happens here. versions and force are copied as ints for
				// the caller.
				if(jsonObjectForInfo.has("force"))
				versionMessage.setForce(jsonObjectForInfo.getInt("force")); 
				if(jsonObjectForInfo.has("dowurl"))
				versionMessage.setDowurl(jsonObjectForInfo.getString("dowurl"));
				if(jsonObjectForInfo.has("descstr"))
				versionMessage.setDescstr(jsonObjectForInfo.getString("descstr")); 
				if(jsonObjectForInfo.has("crtime"))
				versionMessage.setCrtime(jsonObjectForInfo.getInt("crtime"));
				
			}
			return versionMessage;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	
	
	/**
	 * 车的附件信息
	 * @param json
	 * @return
	 */
	public static AllCarFuJianList getCheLiangFuJianMessage(String json) {
		// Blank input returns null even though the bean was built first.
		AllCarFuJianList allCarFuJianList = new AllCarFuJianList();
		if (json == null || json.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			allCarFuJianList.setStatus(status);
			allCarFuJianList.setMsgs(msgs);
			allCarFuJianList.setActionName(jsonObject.getString("actionName"));
			if(status == 1){
				// info must be an array on success.
				JSONArray jsonArrayInfo = jsonObject.getJSONArray("info");
				ArrayList<CarFuJianBean> carfujianList = new ArrayList<CarFuJianBean>();
				if(jsonArrayInfo.length() > 0){
					for (int i = 0; i < jsonArrayInfo.length(); i++) {
						JSONObject jsonObjectforOneCarFuJian = jsonArrayInfo.optJSONObject(i);  
						CarFuJianBean carfujian = new CarFuJianBean();
						if(jsonObjectforOneCarFuJian.has("id"))
						carfujian.setId(jsonObjectforOneCarFuJian.getInt("id"));
						if(jsonObjectforOneCarFuJian.has("title"))
						carfujian.setTitle(jsonObjectforOneCarFuJian.getString("title"));
						// describe is read as a string, and type and crtime as ints; all are
						// optional per row.
						if(jsonObjectforOneCarFuJian.has("describe"))
						carfujian.setDescribe(jsonObjectforOneCarFuJian.getString("describe"));
						if(jsonObjectforOneCarFuJian.has("type"))
						carfujian.setType(jsonObjectforOneCarFuJian.getInt("type"));
						if(jsonObjectforOneCarFuJian.has("crtime"))
						carfujian.setCrtime(jsonObjectforOneCarFuJian.getInt("crtime"));
						
						carfujianList.add(carfujian);
					}
				}
				 
				// The list is attached only on success, and may be empty.
				allCarFuJianList.setCarFuJianList(carfujianList); 
			}
			return allCarFuJianList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	
	
	
	
	/***
	 * getSystemMessageList 得到信息列表
	 * @return
	 */
	public static ArrayList<SystemMessageBean> getSystemMessageList(String json) {
		// The list stays null until status 1 and an info array are confirmed.
		ArrayList<SystemMessageBean> systemMessageList = null;
		// TextUtils.isEmpty treats null and "" alike, so both return null.
		if(TextUtils.isEmpty(json))
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only status is consulted. A non-1 status falls to the final return null, never
			// producing a bean with msgs.
			if (jsonObject.getInt("status") == 1) {
				JSONArray jsonArraySystemMessage = jsonObject
						.getJSONArray("info");
				// The list is created only after info is read as an array, so success with an
				// empty array gives an empty list, not null.
				systemMessageList = new ArrayList<SystemMessageBean>();
				if (jsonArraySystemMessage.length() > 0) {
					for (int i = 0; i < jsonArraySystemMessage.length(); i++) {
						JSONObject jsonObjectForSystemMessage = jsonArraySystemMessage
								.optJSONObject(i);
						SystemMessageBean systemMessageBeanItem = new SystemMessageBean();
						if (jsonObjectForSystemMessage.has("id"))
							systemMessageBeanItem
									.setId(jsonObjectForSystemMessage
											.getInt("id"));
						if (jsonObjectForSystemMessage.has("fuid"))
							systemMessageBeanItem
									.setFuid(jsonObjectForSystemMessage
											.getInt("fuid"));
						if (jsonObjectForSystemMessage.has("tuid"))
							systemMessageBeanItem
									.setTuid(jsonObjectForSystemMessage
											.getInt("tuid"));
						if (jsonObjectForSystemMessage.has("utps"))
							systemMessageBeanItem
									.setUtps(jsonObjectForSystemMessage
											.getInt("utps"));
						if (jsonObjectForSystemMessage.has("type"))
							systemMessageBeanItem
									.setType(jsonObjectForSystemMessage
											.getInt("type"));
						if (jsonObjectForSystemMessage.has("stype"))
							systemMessageBeanItem
									.setStype(jsonObjectForSystemMessage
											.getInt("stype"));
						if (jsonObjectForSystemMessage.has("contents"))
							systemMessageBeanItem
									.setContents(jsonObjectForSystemMessage
											.getString("contents"));
						if (jsonObjectForSystemMessage.has("isurl"))
							systemMessageBeanItem
									.setIsurl(jsonObjectForSystemMessage
											.getInt("isurl"));
						if (jsonObjectForSystemMessage.has("urlstr"))
							systemMessageBeanItem
									.setUrlstr(jsonObjectForSystemMessage
											.getString("urlstr"));
						if (jsonObjectForSystemMessage.has("readed"))
							systemMessageBeanItem
									.setReaded(jsonObjectForSystemMessage
											.getInt("readed"));
						if (jsonObjectForSystemMessage.has("carid"))
							systemMessageBeanItem
									.setCarid(jsonObjectForSystemMessage
											.getInt("carid"));
						// orderid and crtime are kept as strings in system messages.
						if (jsonObjectForSystemMessage.has("orderid"))
							systemMessageBeanItem
									.setOrderid(jsonObjectForSystemMessage
											.getString("orderid"));
						if (jsonObjectForSystemMessage.has("crtime"))
							systemMessageBeanItem
									.setCrtime(jsonObjectForSystemMessage
											.getString("crtime"));
						systemMessageList.add(systemMessageBeanItem);
					}
				}
				// On success a list is always returned, possibly empty.
				return systemMessageList;
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 查询收支明细
	 * @param res
	 * @return
	 */
	public static ArrayList<ShouZhiMingXi> getAllShouZhiMingXi(String res) {
		// Blank input returns null, the same as a non-success status.
		if (res == null || res.equals("")) 
			return null;
		try {
			JSONObject jsonObject = new JSONObject(res);
			// A status other than 1 skips to the final null; msgs is never read.
			if(jsonObject.getInt("status") == 1){
				JSONArray jsonArray = jsonObject.getJSONArray("info");
				ArrayList<ShouZhiMingXi> shouzhimingxiList = new ArrayList<ShouZhiMingXi>();
				if(jsonArray.length() > 0){
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjectForShouZhiMingXi = jsonArray.optJSONObject(i);
						ShouZhiMingXi shouzhimingxiItem = new ShouZhiMingXi();
						if(jsonObjectForShouZhiMingXi.has("id"))
						shouzhimingxiItem.setId(jsonObjectForShouZhiMingXi.getInt("id"));
						if(jsonObjectForShouZhiMingXi.has("gmt_create"))
						shouzhimingxiItem.setGmt_create(jsonObjectForShouZhiMingXi.getString("gmt_create"));
						if(jsonObjectForShouZhiMingXi.has("subject"))
						shouzhimingxiItem.setSubject(jsonObjectForShouZhiMingXi.getString("subject"));
						// orderbalance is kept as a string, so any sign or decimals the server
						// sends reach the caller unchanged.
						if(jsonObjectForShouZhiMingXi.has("orderbalance"))
						shouzhimingxiItem.setOrderbalance(jsonObjectForShouZhiMingXi.getString("orderbalance"));
						shouzhimingxiList.add(shouzhimingxiItem);
					}
				}
				// Only success reaches this return, with entries in server order.
				return shouzhimingxiList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	} 
	
	
	
	/**
	 * Flattens the top-level keys of a JSON message into a map of strings; nested values are not
	 * walked into, and any nested object is kept as its JSON text.
	 */
	public static HashMap<String, String> getTuiSongMessage(String message){
		// Null or empty input returns null.
		if(TextUtils.isEmpty(message)){
			return null;
		}
		try {
			HashMap<String, String> messageMap = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(message);
			// keys() yields each top-level key once. getString turns numbers and booleans into
			// their text, so {"type":3,"id":"a1"} gives {type=3, id=a1}.
			for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) {
				String key = iterator.next();
				String value = jsonObject.getString(key);
				messageMap.put(key, value);
			}
			// A message with no keys, {}, returns an empty map, while unparseable text returns
			// null.
			return messageMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 加载配置信息
	 * @param json
	 * @return
	 */
	public static ConfigBean getConfig(String json) {
		// Blank input returns null before any bean is created.
		ConfigBean configBean = null;
		if (json == null || json.equals("")) 
			return null;
		try {
			// configBean is assigned before parsing so the catch can reset it. Any JSONException
			// returns null, even if some fields were already filled.
			configBean = new ConfigBean();
			JSONObject jsonObject = new JSONObject(json); 
			int status = jsonObject.getInt("status");
			String msgs = jsonObject.getString("msgs");  
			configBean.setStatus(status);
			configBean.setMsgs(msgs);
			configBean.setActionName(jsonObject.getString("actionName"));
			if(jsonObject.getInt("status") == 1){
			    // isNull is true both when info is missing and when it is JSON null, so either
			    // case skips the payload and returns the bean with only the common fields.
			    if(!jsonObject.isNull("info")){
			    	JSONObject mJsonObject = jsonObject.getJSONObject("info");
			    	// Each config entry is an object whose value sits under valstr; servicetel is
			    	// taken from that nested valstr.
			    	if(!mJsonObject.isNull("servicetel"))
			    		configBean.setServicetel(mJsonObject.getJSONObject("servicetel").getString("valstr"));
			    	// sharetext must carry valstr, valtitle and valurl together. One missing key
			    	// throws, and the whole result becomes null.
			    	if(!mJsonObject.isNull("sharetext")){
			    		JSONObject mJsonObject2 = mJsonObject.getJSONObject("sharetext");
			    		configBean.setSharetext(mJsonObject2.getString("valstr"));
			    		configBean.setSharetitle(mJsonObject2.getString("valtitle"));
			    		configBean.setShareurl(mJsonObject2.getString("valurl"));
			    	}
			    	// The cityvs valstr is read as an int, so a numeric string works but other
			    	// text throws.
			    	if(!mJsonObject.isNull("cityvs")){
			    		configBean.setCityversion(mJsonObject.getJSONObject("cityvs").getInt("valstr"));
			    	}
			    	if(!mJsonObject.isNull("app2wm")){
			    		configBean.setApp2wm(mJsonObject.getJSONObject("app2wm").getString("valstr"));
			    	}
			    }
			}
		} catch (JSONException e) {
			e.printStackTrace();
			configBean = null;
		}
		// Returns null after an exception, because the catch reset configBean; otherwise it
		// returns the filled bean for every status.
		return configBean;
		
	}
	
}
