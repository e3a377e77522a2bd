/*
 * Keeps the app's cached state in one singleton: idol groups, members, ranks, hot items, search
 * info, the signed-in account, and many small flags and counters stored in a private
 * SharedPreferences file. init must run first, because it creates the preferences handle, the
 * shared editor and every map, then calls restore to reload Gson JSON written earlier by
 * persistence or by the update methods. Server responses enter through convertIdolGroupsToMap,
 * updateMembers, updateIdolGroupRanks, updateItemHots and updateSearchInfos, which merge into or
 * replace the cache, write it back as JSON and save the matching version string. Paging keys are
 * kept per fragment tag, so callers set the current tag before reading or writing them.
 */
package kr.cysavik.photoping.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.IdolGroupRank;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.ItemHot;
import kr.cysavik.photoping.android.model.Megaphone;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.SearchInfo;
import kr.cysavik.photoping.android.model.ServerMessage;
import kr.cysavik.photoping.android.model.UpdateInfo;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.model.UserIdolMemberStat;
import kr.cysavik.photoping.android.module.RootFragmentActivity;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.Tuples;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.springframework.http.HttpMethod;

/**
 * AndroidAnnotations Singleton scope gives one instance per application, so these instance fields
 * live as long as the process; many fields are also static and are assigned through instance
 * methods such as init, restore and setAccount.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CentralRepository {

    /**
     * Outer key of nextRequestKeyWrapperMap: every paging-key method uses whatever tag is set here
     * at the moment of the call, so set it before calling them.
     */
    private String currentFragmentTag;
    /**
     * The current URL, paging key and HTTP method are plain holders with no logic; they are never
     * persisted, so they are lost when the process restarts.
     */
    private String currentRequestUrl;
    private String currentNextRequestKey;
    private HttpMethod currentRequestHttpMethod;
    @App
    PhotopingApplication application;
    /**
     * Group cache keyed by group id; restore and convertIdolGroupsToMap merge into it rather than
     * replace it, and updateIdolGroupRanks attaches a rank object to each entry.
     */
    private Map<Long, IdolGroup> idolGroupMap;
    /**
     * Member cache keyed by member id; a lookup of an uncached id gives null, and the list
     * builders below add that null as it is.
     */
    private Map<Long, IdolMember> idolMemberMap;
    /**
     * This list sets the order of getIdolGroups and everything built on it; restore and
     * updateIdolGroupRanks replace it outright.
     */
    private List<IdolGroupRank> idolGroupRanks;
    private List<ItemHot> itemHots;
    private List<SearchInfo> searchInfos;
    List<Megaphone> currentMegaphones;
    List<Megaphone> nextMegaphones;
    /**
     * Megaphone paging starts from "0", and clearMegaphoneNextRequestKey restores exactly this
     * value.
     */
    String megaphoneNextRequestKey = "0";
    List<User> recommendUsers;

    /**
     * Cursor for getHotItemTuple2; it moves forward by two per call, goes back to 0 near the end
     * of itemHots, and is never persisted.
     */
    private int hotPhotoIndex;
    /**
     * Two-level paging store: fragment tag, then result key, then next-request key. For example
     * "photos" stored as "120" under one tag is independent of "photos" under any other tag.
     */
    private Map<String, Map<String, String>> nextRequestKeyWrapperMap;
    public static RootFragmentActivity rootFragmentActivity;
    public static String displayLanguage;
    /**
     * Static and assigned by init; getDeviceWidth and the app-rating text getters go through it,
     * so they throw a NullPointerException if called before init.
     */
    public static Context context;
    private Gson gson;
	/**
	 * Private preferences file "photoping" opened by init; every key persisted by this class is
	 * stored here.
	 */
	private SharedPreferences pref;
	/**
	 * One editor is shared by all setters, and each put is followed by commit(), which writes
	 * synchronously on the calling thread before returning.
	 */
	private SharedPreferences.Editor editor;
    /**
     * The recent and read id maps for talk, social and wiki are per group id; their setters change
     * memory only, and the maps reach disk only when persistence runs.
     */
    private Map<Long, Long> recentTalkIdMap;
    private Map<Long, Long> readTalkIdMap;
    private Map<Long, Long> recentSocialIdMap;
    private Map<Long, Long> readSocialIdMap;
    private Map<Long, Long> recentWikiIdMap;
    private Map<Long, Long> readWikiIdMap;
    public static boolean isReal;
    /**
     * These static versionCode, gcmRegistrationId and displayLanguage fields are separate from
     * getVersionCode, getGcmRegistrationId and getDisplayLanguage, which read preferences; writing
     * one side does not change the other.
     */
    public static int versionCode;
    public static String gcmRegistrationId;

    public static TokenCachingStrategy facebookCachingStrategy;
    public static Account account;
    /**
     * List of activities added by addShouldFinishedActivites; it is created by init, so adding
     * before init throws.
     */
    public static List<Activity> shouldFinishedActivites;
    public static int maxTextureSize;
    public static YouTubePlayer youtubePlayer;
    public static ServerMessage maintenance;
    public static ServerMessage alert;
    // Own profile photo menu (ProfileHeaderLinearLayout): edit profile, change photo, change photo from a file.
    public static final String[] PROFILE_IMAGE_MENU = {"Edit profile", "Change profile photo", "Choose profile photo file"};

    public String getCurrentFragmentTag() {
        return currentFragmentTag;
    }

    public void setCurrentFragmentTag(String currentFragmentTag) {
        this.currentFragmentTag = currentFragmentTag;
    }

    public String getCurrentRequestUrl() {
        return currentRequestUrl;
    }

    public void setCurrentRequestUrl(String currentRequestUrl) {
        this.currentRequestUrl = currentRequestUrl;
    }

    public String getCurrentNextRequestKey() {
        return currentNextRequestKey;
    }

    public void setCurrentNextRequestKey(String currentNextRequestKey) {
        this.currentNextRequestKey = currentNextRequestKey;
    }

    public HttpMethod getCurrentRequestHttpMethod() {
        return currentRequestHttpMethod;
    }

    public void setCurrentRequestHttpMethod(HttpMethod currentRequestHttpMethod) {
        this.currentRequestHttpMethod = currentRequestHttpMethod;
    }

    public PhotopingApplication getApplication() {
        return application;
    }

    public List<IdolGroupRank> getIdolGroupRanks() {
        return idolGroupRanks;
    }

    public List<ItemHot> getItemHots() {
        return itemHots;
    }

    public List<SearchInfo> getSearchInfos() {
        return searchInfos;
    }

    public List<Megaphone> getCurrentMegaphones() {
        return currentMegaphones;
    }

    public void setCurrentMegaphones(List<Megaphone> currentMegaphones) {
        this.currentMegaphones = currentMegaphones;
    }

    public List<Megaphone> getNextMegaphones() {
        return nextMegaphones;
    }

    public void setNextMegaphones(List<Megaphone> nextMegaphones) {
        this.nextMegaphones = nextMegaphones;
    }

    public String getMegaphoneNextRequestKey() {
        return megaphoneNextRequestKey;
    }

    public void setMegaphoneNextRequestKey(String megaphoneNextRequestKey) {
        this.megaphoneNextRequestKey = megaphoneNextRequestKey;
    }

    public List<User> getRecommendUsers() {
        return recommendUsers;
    }

    public void setRecommendUsers(List<User> recommendUsers) {
        this.recommendUsers = recommendUsers;
    }

    /**
     * Call once before any other instance method: it builds the preferences handle, editor, caches
     * and the Facebook token cache, then restore fills the new maps from saved JSON. Calling it
     * again swaps in empty maps before restoring, so in-memory recent and read ids that were never
     * persisted are lost. The lint suppression covers the editor being created here but committed
     * in other methods.
     */
    @SuppressLint("CommitPrefEdits")
	public void init(Context context) {
        this.context = context;
		pref = this.context.getSharedPreferences("photoping", Context.MODE_PRIVATE);
		editor = pref.edit();
		idolGroupMap = new HashMap<>();
        idolMemberMap = new HashMap<>();
        idolGroupRanks = new ArrayList<>();
        nextRequestKeyWrapperMap = new HashMap<>();
        recentTalkIdMap = new HashMap<>();
        readTalkIdMap = new HashMap<>();
        recentSocialIdMap = new HashMap<>();
        readSocialIdMap = new HashMap<>();
        recentWikiIdMap = new HashMap<>();
        readWikiIdMap = new HashMap<>();
        shouldFinishedActivites = new ArrayList<>();
        facebookCachingStrategy = new SharedPreferencesTokenCachingStrategy(this.context);
		gson = new Gson();
        restore();
    }

    /**
     * Stores under the current fragment tag and creates the inner map on first use; a second call
     * with the same result key overwrites the earlier value. A null tag is itself a usable HashMap
     * key.
     */
    public void setNextRequestKey(String resultKey, String nextRequestKey) {
        if(!nextRequestKeyWrapperMap.containsKey(currentFragmentTag)) {
            nextRequestKeyWrapperMap.put(currentFragmentTag, new HashMap<String, String>());
        }

        nextRequestKeyWrapperMap.get(currentFragmentTag).put(resultKey, nextRequestKey);
    }

    /**
     * Gives null both when nothing was stored and when null was stored; isExistNextRequestKey
     * tells these two cases apart. Any exception, including the one from calling before init, is
     * swallowed and turned into null.
     */
    public String getNextRequestKey(String resultKey) {
        String nextRequestKey = null;

        try {
            nextRequestKey = nextRequestKeyWrapperMap.get(currentFragmentTag) == null ? null : nextRequestKeyWrapperMap.get(currentFragmentTag).get(resultKey);
        } catch (Exception ignore) {
        }

        return nextRequestKey;
    }

    /**
     * Uses containsKey, so a result key stored with a null value still counts as present; a null
     * resultKey or a tag with no inner map gives false.
     */
    public boolean isExistNextRequestKey(String resultKey) {
        boolean result = false;

        try {
            result = resultKey != null && nextRequestKeyWrapperMap.get(currentFragmentTag) != null ? nextRequestKeyWrapperMap.get(currentFragmentTag).containsKey(resultKey) : false;
        } catch (Exception ignore) {
        }

        return result;
    }

    /**
     * Removes only the current tag's inner map, so paging keys of other fragments remain.
     */
    public void clearNextRequestKeyMap() {
        nextRequestKeyWrapperMap.remove(currentFragmentTag);
    }

    /**
     * Logged-in means only that the static account is non-null; restore and setAccount set it and
     * clearAccount clears it.
     */
    public boolean isLoggedIn() {
        return account != null;
    }

    /**
     * Requires a logged-in account; with account null this throws NullPointerException.
     */
    public boolean isEmailVerified() {
        return account.isEmailVerified();
    }

    public static void addShouldFinishedActivites(Activity activity) {
        shouldFinishedActivites.add(activity);
    }

    public Map<Long, IdolGroup> getIdolGroupMap() {
        return idolGroupMap;
    }

    public IdolGroup getIdolGroupById(long id) {
        return idolGroupMap.get(id);
    }
    
    public IdolMember getIdolMemberById(long id) {
    	return idolMemberMap.get(id);
    }

    /**
     * The result keeps the input's order and length; an id missing from the member cache adds a
     * null entry, so ids [3, 99] with only 3 cached give [member 3, null].
     */
    public List<IdolMember> getIdolMembers(List<Long> idolMemberIds) {
    	List<IdolMember> idolMembers = new ArrayList<IdolMember>();
    	for(long idolMemberId : idolMemberIds) {
    		idolMembers.add(idolMemberMap.get(idolMemberId));
    	}
    	return idolMembers;
    }

    /**
     * Favorite groups come first, then favorite members, each in its own order; both parts read
     * the account, so it must be non-null.
     */
    public List<Idol> getFavoriteIdols() {
    	List<Idol> idols = new ArrayList<Idol>();
    	idols.addAll(getFavoriteIdolGroups());
    	idols.addAll(getFavoriteIdolMembers());
    	
    	return idols;
    }

    /**
     * Copying into a List<Idol> lets groups and members share one list type; the order is the rank
     * order from getIdolGroups.
     */
    public List<Idol> getIdolGroupsAsIdol() {
        List<Idol> idols = new ArrayList<Idol>();
    	idols.addAll(getIdolGroups());

    	return idols;
    }

    public List<Idol> getIdolMembersAsIdol(IdolGroup idolGroup) {
        List<Idol> idols = new ArrayList<Idol>();
        idols.addAll(getIdolMembersByIdolGroup(idolGroup));

        return idols;
    }

    /**
     * Collects the members of every ranked group, group by group in rank order; a member listed in
     * two groups' active ids appears twice.
     */
    public List<Idol> getIdolAllMembersAsIdol() {
        List<IdolGroup> idolGroups = getIdolGroups();
        List<Idol> idols = new ArrayList<Idol>();
        for(IdolGroup idolGroup : idolGroups) {
            idols.addAll(getIdolMembersAsIdol(idolGroup));
        }

        return idols;
    }

    /**
     * Sorts the groups and all members by getName using String.compareTo, which is case-sensitive,
     * so "Z" comes before "a". A failure during the sort, such as a null entry or a null name, is
     * only logged, and the list is returned in whatever order it holds.
     */
    public List<Idol> getIdolGroupsAndAllMembersAsIdolSortByName() {
        List<Idol> idols = new ArrayList<Idol>();
        idols.addAll(getIdolGroupsAsIdol());
        idols.addAll(getIdolAllMembersAsIdol());

        try {
            Collections.sort(idols, new Comparator<Idol>() {
                @Override
                public int compare(Idol idol1, Idol idol2) {
                    return idol1.getName().compareTo(idol2.getName());
                }
            });
        } catch (Exception e) {
            GZLog.d("Do not Sorting");
        }

        return idols;
    }

    /**
     * Keeps stats whose favorite flag is non-zero and maps each member id through the member
     * cache, which may add null; requires a non-null account.
     */
    public List<Idol> getFavoriteIdolMembers() {
    	List<Idol> idols = new ArrayList<Idol>();
    	for(UserIdolMemberStat userIdolMemberStat : account.getFavoriteIdolMemberStats()) {
            if(userIdolMemberStat.getFavorite() != 0) {
                idols.add(idolMemberMap.get(userIdolMemberStat.getMemberId()));
            }
    	}

    	return idols;
    }

    public List<Idol> getFavoriteIdolGroups() {
    	return createFavoriteIdolGroups(null);
    }
    
    /**
     * Explicit ids skip the account entirely; passing null falls back to the account's favorite
     * group ids.
     */
    public List<Idol> getFavoriteIdolGroups(List<Long> favoriteIdGroupIds) {
    	return createFavoriteIdolGroups(favoriteIdGroupIds);
    }
    
    /**
     * With null ids the account must be non-null. Each id maps to its cached group or null,
     * keeping input order and duplicates.
     */
    private List<Idol> createFavoriteIdolGroups(List<Long> favoriteIdGroupIds) {
        List<Long> ids = favoriteIdGroupIds == null ? account.getFavoriteIdolGroupIds() : favoriteIdGroupIds;
    	List<Idol> idols = new ArrayList<Idol>();
    	for(long id : ids) {
            idols.add(idolGroupMap.get(id));
    	}
    	
    	return idols;
    }

    /**
     * activeMemberIds is a comma-separated list: "12,15" gives members 12 and 15 in that order.
     * Long.parseLong does not trim, so "12, 15" throws NumberFormatException, while a null or
     * empty string gives an empty list.
     */
    public List<IdolMember> getIdolMembersByIdolGroup(IdolGroup idolGroup) {
        List<IdolMember> idolMembers = new ArrayList<IdolMember>();
        String activeMemberIds = idolGroup.getActiveMemberIds();
        if(!TextUtils.isEmpty(activeMemberIds)) {
            String[] memberIds = activeMemberIds.split(",");
            for(String idStr : memberIds) {
                long memberId = Long.parseLong(idStr);
                IdolMember idolMember = idolMemberMap.get(memberId);
                idolMembers.add(idolMember);
            }
        }

        return idolMembers;
    }

    /**
     * Writes each non-null cache as JSON under its own key with a separate commit, so a failure
     * midway leaves earlier keys saved and later ones stale. Version strings are not touched here.
     * The final setAccount re-serializes the account only when it is non-null.
     */
    public void persistence() {
        if(idolGroupMap != null) {
	    	String idolGroups = gson.toJson(idolGroupMap, new TypeToken<Map<Long, IdolGroup>>() {}.getType());
	    	editor.putString("idolGroupMap", idolGroups).commit();
        }
        
        if(idolMemberMap != null) {
        	String idolMembers = gson.toJson(idolMemberMap, new TypeToken<Map<Long, IdolMember>>() {}.getType());
        	editor.putString("idolMemberMap", idolMembers).commit();
        }
        
        if(idolGroupRanks != null) {
        	String idolGroupRanks = gson.toJson(this.idolGroupRanks, new TypeToken<List<IdolGroupRank>>(){}.getType());
        	editor.putString("idolGroupRanks", idolGroupRanks).commit();
        }
        
        if(itemHots!= null) {
        	String itemHotsJson = gson.toJson(itemHots, new TypeToken<List<ItemHot>>(){}.getType());
        	editor.putString("itemHots", itemHotsJson).commit();
        }
        
        if(searchInfos != null) {
        	String searchInfosJson = gson.toJson(searchInfos, new TypeToken<List<SearchInfo>>(){}.getType());
        	editor.putString("searchInfos", searchInfosJson).commit();
        }

        if(recentTalkIdMap != null) {
            String recentTalkIdMapJson = gson.toJson(recentTalkIdMap, new TypeToken<Map<Long, Long>>(){}.getType());
            editor.putString("recentTalkIdMap", recentTalkIdMapJson).commit();
        }

        if(readTalkIdMap != null) {
            String readTalkIdMapJson = gson.toJson(readTalkIdMap, new TypeToken<Map<Long, Long>>(){}.getType());
            editor.putString("readTalkIdMap", readTalkIdMapJson).commit();
        }

        if(recentSocialIdMap != null) {
            String recentSocialIdMapJson = gson.toJson(recentSocialIdMap, new TypeToken<Map<Long, Long>>(){}.getType());
            editor.putString("recentSocialIdMap", recentSocialIdMapJson).commit();
        }

        if(readSocialIdMap != null) {
            String readSocialIdMapJson = gson.toJson(readSocialIdMap, new TypeToken<Map<Long, Long>>(){}.getType());
            editor.putString("readSocialIdMap", readSocialIdMapJson).commit();
        }

        if(recentWikiIdMap != null) {
            String recentWikiIdMapJson = gson.toJson(recentWikiIdMap, new TypeToken<Map<Long, Long>>(){}.getType());
            editor.putString("recentWikiIdMap", recentWikiIdMapJson).commit();
        }

        if(readWikiIdMap != null) {
            String readWikiIdMapJson = gson.toJson(readWikiIdMap, new TypeToken<Map<Long, Long>>(){}.getType());
            editor.putString("readWikiIdMap", readWikiIdMapJson).commit();
        }

        setAccount(account);
    }

    @SuppressWarnings("unchecked")
    public void restore() {
        try {
            String idolGroups = pref.getString("idolGroupMap", null);
            if(idolGroups != null) {
                Map<Long, IdolGroup> idolGroupMap = gson.fromJson(idolGroups, new TypeToken<Map<Long, IdolGroup>>() {}.getType());
                this.idolGroupMap.putAll(idolGroupMap);
            }

            String idolMembers = pref.getString("idolMemberMap", null);
            if(idolMembers != null) {
                Map<Long, IdolMember> idolMemberMap = gson.fromJson(idolMembers, new TypeToken<Map<Long, IdolMember>>(){}.getType());
                this.idolMemberMap.putAll(idolMemberMap);
            }

            String idolGroupRanks = pref.getString("idolGroupRanks", null);
            if(idolGroupRanks != null) {
                List<IdolGroupRank> idolGroupRankList = gson.fromJson(idolGroupRanks, new TypeToken<List<IdolGroupRank>>(){}.getType());
                this.idolGroupRanks = idolGroupRankList;
            }



            String userJsonString = getAccountJson();
            if(userJsonString != null) {
                // Assigns the static account, so restoring also restores the logged-in state for
                // the whole process.
                Account account = gson.fromJson(userJsonString, new TypeToken<Account>(){}.getType());
                this.account = account;
            }


            String itemHotsJsonString = pref.getString("itemHots", null);
            if(itemHotsJsonString != null) {
                List<ItemHot> itemHotList = gson.fromJson(itemHotsJsonString, new TypeToken<List<ItemHot>>(){}.getType());
                itemHots = itemHotList;
            }

            String searchInfosJsonString = pref.getString("searchInfos", null);
            if(searchInfosJsonString != null) {
                List<SearchInfo> searchInfoList = gson.fromJson(searchInfosJsonString, new TypeToken<List<SearchInfo>>(){}.getType());
                searchInfos = searchInfoList;
            }



            String recentTalkIdMapJsonString = pref.getString("recentTalkIdMap", null);
            if(recentTalkIdMapJsonString != null) {
                Map<Long, Long> recentTalkIdMapMap = gson.fromJson(recentTalkIdMapJsonString, new TypeToken<Map<Long, Long>>() {}.getType());
                this.recentTalkIdMap.putAll(recentTalkIdMapMap);
            }

            String readTalkIdMapJsonString = pref.getString("readTalkIdMap", null);
            if(readTalkIdMapJsonString != null) {
                Map<Long, Long> readTalkIdMapMap = gson.fromJson(readTalkIdMapJsonString, new TypeToken<Map<Long, Long>>() {}.getType());
                this.readTalkIdMap.putAll(readTalkIdMapMap);
            }

            String recentSocialIdMapJsonString = pref.getString("recentSocialIdMap", null);
            if(recentSocialIdMapJsonString != null) {
                Map<Long, Long> recentSocialIdMapMap = gson.fromJson(recentSocialIdMapJsonString, new TypeToken<Map<Long, Long>>() {}.getType());
                this.recentSocialIdMap.putAll(recentSocialIdMapMap);
            }

            String readSocialIdMapJsonString = pref.getString("readSocialIdMap", null);
            if(readSocialIdMapJsonString != null) {
                Map<Long, Long> readSocialIdMapMap = gson.fromJson(readSocialIdMapJsonString, new TypeToken<Map<Long, Long>>() {}.getType());
                this.readSocialIdMap.putAll(readSocialIdMapMap);
            }

            String recentWikiIdMapJsonString = pref.getString("recentWikiIdMap", null);
            if(recentWikiIdMapJsonString != null) {
                Map<Long, Long> recentWikiIdMapMap = gson.fromJson(recentWikiIdMapJsonString, new TypeToken<Map<Long, Long>>() {}.getType());
                this.recentWikiIdMap.putAll(recentWikiIdMapMap);
            }

            String readWikiIdMapJsonString = pref.getString("readWikiIdMap", null);
            if(readWikiIdMapJsonString != null) {
                Map<Long, Long> readWikiIdMapMap = gson.fromJson(readWikiIdMapJsonString, new TypeToken<Map<Long, Long>>() {}.getType());
                this.readWikiIdMap.putAll(readWikiIdMapMap);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both overloads write the static field, so the last activity set here is the one every
     * instance sees.
     */
    public void setRootFragmentActivity(RootFragmentActivity rootFragmentActivity) {
        this.rootFragmentActivity = rootFragmentActivity;
    }

    public void setRootFragmentActivity(RootFragmentActivity_ rootFragmentActivity) {
        this.rootFragmentActivity = rootFragmentActivity;
    }

    /**
     * Returns false when logged out instead of throwing, because isLoggedIn short-circuits before
     * the account is read.
     */
    public boolean isMe(long userId) {
        return isLoggedIn() && account.getId() == userId;
    }

    /**
     * Static and uses the static context, so it needs init; it reads the default display's width
     * in pixels at call time, so the value follows the current orientation.
     */
    public static int getDeviceWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

	/**
	 * The data-version getters default to "0" when nothing is stored; the update methods save a
	 * version only after the data it describes has been written.
	 */
	public String getSearchInfoVer() {
		return pref.getString("searchInfoVer", "0");
	}
	
	public void setSearchInfoVer(String searchInfoVer) {
		editor.putString("searchInfoVer", searchInfoVer).commit();
	}
	
	public String getItemHotVer() {
		return pref.getString("itemHotVer", "0");
	}
	
	public void setItemHotVer(String itemHotVer) {
		editor.putString("itemHotVer", itemHotVer).commit();
	}
	
	public String getIdolMemberVer() {
		return pref.getString("idolMemberVer", "0");
	}
	
	public void setIdolMemberVer(String idolMemberVer) {
		editor.putString("idolMemberVer", idolMemberVer).commit();
	}

	public String getIdolGroupRankVer() {
		return pref.getString("idolGroupRankVer", "0");
	}
	
	public void setIdolGroupRankVer(String idolGroupRankVer) {
		editor.putString("idolGroupRankVer", idolGroupRankVer).commit();
	}

	public String getIdolGroupVer() {
		return pref.getString("idolGroupVer", "0");
	}

	public void setIdolGroupVer(String idolGroupVer) {
		editor.putString("idolGroupVer", idolGroupVer).commit();
	}
	
	/**
	 * Upserts each response group by id, so groups missing from the response stay cached; the
	 * whole map is then written as JSON and the response's group version is stored.
	 */
	public void convertIdolGroupsToMap(Response response) {
    	List<IdolGroup> idolGroups = response.getIdolGroups();
    	for(IdolGroup idolGroup : idolGroups) {
    		idolGroupMap.put(idolGroup.getId(), idolGroup);
    	}
		
        if(idolGroupMap != null) {
        	String idolGroupsJson = gson.toJson(idolGroupMap, new TypeToken<Map<Long, IdolGroup>>() {}.getType());
        	editor.putString("idolGroupMap", idolGroupsJson).commit();
        	setIdolGroupVer(response.getIdolGroupVer());
        }
	}
	
	/**
	 * Same upsert pattern for members: entries are replaced by id, cached members absent from the
	 * response remain, and the member version is stored after the JSON.
	 */
	public void updateMembers(Response response) {
        for(IdolMember idolMember : response.getIdolMembers()) {
            idolMemberMap.put(idolMember.getId(), idolMember);
	    }

        if(idolMemberMap != null) {
        	String idolMembers = gson.toJson(idolMemberMap, new TypeToken<Map<Long, IdolMember>>() {}.getType());
        	editor.putString("idolMemberMap", idolMembers).commit();
        	setIdolMemberVer(response.getIdolMemberVer());
        }
	}
	
	/**
	 * Uses the response's rank list as the new order, attaches each rank to its cached group, and
	 * drops ranks whose group is not cached, so a rank for an unknown group 77 disappears. Both
	 * the removal and the contains check rely on IdolGroupRank's equals. The list is then
	 * persisted and the rank version stored.
	 */
	public void updateIdolGroupRanks(Response response) {
        idolGroupRanks = response.getIdolGroupRanks();
        List<IdolGroupRank> shouldRemoveIdolGroupRanks = new ArrayList<IdolGroupRank>();
        IdolGroup idolGroup;
        for(IdolGroupRank idolGroupRank : idolGroupRanks) {
            idolGroup = idolGroupMap.get(idolGroupRank.getGroupId());
            if(idolGroup != null) {
                idolGroup.setIdolGroupRank(idolGroupRank);
            } else {
                shouldRemoveIdolGroupRanks.add(idolGroupRank);
            }
        }

        // Removal is done in this second loop because removing from idolGroupRanks inside its own
        // for-each would throw ConcurrentModificationException.
        for(int i=0; i<shouldRemoveIdolGroupRanks.size(); i++) {
            idolGroupRanks.remove(shouldRemoveIdolGroupRanks.get(i));
        }

        // Groups without a rank get a new placeholder rank
        for(long idolGroupId : idolGroupMap.keySet()) {
            idolGroup = idolGroupMap.get(idolGroupId);
            if(idolGroup != null && idolGroup.getIdolGroupRank() == null) {
                // Placeholder ranks are appended after the server's ranks in HashMap keySet order,
                // which is unspecified, so getIdolGroups lists such groups last in no fixed order.
                IdolGroupRank idolGroupRank = new IdolGroupRank();
                idolGroupRank.setGroupId(idolGroup.getId());
                idolGroupRank.setNewGroup(true);
                if(!idolGroupRanks.contains(idolGroupRank)) {
                    idolGroupRanks.add(idolGroupRank);
                }

                idolGroup.setIdolGroupRank(idolGroupRank);
            }
        }
        

        if(idolGroupRanks != null) {
        	String idolGroupRanks = gson.toJson(this.idolGroupRanks, new TypeToken<List<IdolGroupRank>>(){}.getType());
        	editor.putString("idolGroupRanks", idolGroupRanks).commit();
        	setIdolGroupRankVer(response.getIdolGroupRankVer());
        }
	}

    public List<IdolGroup> getIdolGroupsOrderByRank() {
        return  new ArrayList<>();
    }

    /**
     * Replaces the hot items with the response's list; if that list is null, itemHots becomes null
     * and nothing is written, so the previously saved JSON and version stay on disk.
     */
    public void updateItemHots(Response response) {
        itemHots = response.getItemHots();
        if(itemHots != null) {
        	String itemHotsJson = gson.toJson(itemHots, new TypeToken<List<ItemHot>>(){}.getType());
        	editor.putString("itemHots", itemHotsJson).commit();
        	setItemHotVer(response.getItemHotVer());
        }
	}
	
	/**
	 * Same as updateItemHots: a null list clears memory but leaves the saved JSON and search
	 * version unchanged.
	 */
	public void updateSearchInfos(Response response) {
        searchInfos = response.getSearchInfos();
        if(searchInfos != null) {
        	String searchInfosJson = gson.toJson(searchInfos, new TypeToken<List<SearchInfo>>(){}.getType());
        	editor.putString("searchInfos", searchInfosJson).commit();
        	setSearchInfoVer(response.getSearchInfoVer());
        }
	}
	
    /**
     * The first stat with a matching member id decides; a member with no stat gives false.
     * Requires a non-null account.
     */
    public boolean hasBirthdayAlarm(long idolMemberId) {
    	for(UserIdolMemberStat userIdolMemberStat : account.getFavoriteIdolMemberStats()) {
    		if(userIdolMemberStat.getMemberId() == idolMemberId) {
    			return userIdolMemberStat.isReceiveBirthdayAlarm();
    		}
    	}
		return false;
	}
	
	/**
	 * Sets the flag on every matching stat in memory only; it reaches preferences when setAccount
	 * or persistence next serializes the account.
	 */
	public void setBirthdayAlarm(long idolMemberId, boolean flag) {
    	for(UserIdolMemberStat userIdolMemberStat : account.getFavoriteIdolMemberStats()) {
    		if(userIdolMemberStat.getMemberId() == idolMemberId) {
    			userIdolMemberStat.setReceiveBirthdayAlarm(flag);
    		}
    	}
    }

    /**
     * Reads the preference, not the static versionCode field; 0 when never stored.
     */
    public int getVersionCode() {
        return pref.getInt("versionCode", 0);
    }

    public void setVersionCode(int versionCode) {
        editor.putInt("versionCode", versionCode).commit();
    }

    public String getGcmRegistrationId() {
        return pref.getString("gcmRegistrationId", null);
    }

    public void setGcmRegistrationId(String gcmRegistrationId) {
        editor.putString("gcmRegistrationId", gcmRegistrationId).commit();
    }

    /**
     * Empty string when no language has been saved; the static displayLanguage field is not
     * consulted.
     */
    public String getDisplayLanguage() {
        return pref.getString("displayLanguage", "");
    }

    public void setDisplayLanguage(String displayLanguage) {
        editor.putString("displayLanguage", displayLanguage).commit();
    }

    public long getAppFirstUseDateTimestamp() {
        return pref.getLong("appFirstUseDateTimestamp", 0);
    }

    public void setAppFirstUseDateTimestamp(long appFirstUseDateTimestamp) {
        editor.putLong("appFirstUseDateTimestamp", appFirstUseDateTimestamp).commit();
    }

    /**
     * Raw account JSON; setAccount writes it and restore reads it back through getAccountJson.
     */
    public void setAccountJson(String accountJson) {
        editor.putString("account", accountJson).commit();
    }

    public String getAccountJson() {
        return pref.getString("account", null);
    }

    /**
     * A null account is ignored, leaving both the stored JSON and the static account unchanged;
     * logging out goes through clearAccount instead.
     */
    public void setAccount(Account account) {
        if(account != null) {
            Gson gson = new Gson();
            String userAsJson = gson.toJson(account);
            setAccountJson(userAsJson);
            this.account = account;
        }
    }

    /**
     * Removes the stored JSON and then nulls the static account, so isLoggedIn returns false right
     * away.
     */
    public void clearAccount() {
        editor.remove("account").commit();
        this.account = null;
    }

    /**
     * Goes through every favorite group without stopping early and compares ids; requires a
     * non-null account.
     */
    public boolean isMyFavoriteGroup(long groupId) {
        boolean b = false;
        for(Idol favoriteIdol : getFavoriteIdolGroups()) {
            if(favoriteIdol.getId() == groupId) {
                b = true;
            }
        }

        return b;
    }

    /**
     * The session id is stored apart from the account, so clearAccount leaves it in place and this
     * call is separate.
     */
    public void clearSessionId() {
        editor.remove("sessionId").commit();
    }

    public void setSessionId(String sessionId) {
        editor.putString("sessionId", sessionId).commit();
    }

    public String getSessionId() {
        return pref.getString("sessionId", null);
    }

    /**
     * Stops at the first matching member id; requires a non-null account.
     */
    public boolean isMyFavoriteMember(long memberId) {
        boolean b = false;
        for(Idol favoriteIdol : getFavoriteIdolMembers()) {
            if(favoriteIdol.getId() == memberId) {
                b = true;
                break;
            }
        }

        return b;
    }

    /**
     * Never returns null: a member with no stat on the account gets
     * UserIdolMemberStat.getDefault(memberId).
     */
    public UserIdolMemberStat getUserIdolMemberStatById(long memberId) {
        for(UserIdolMemberStat userIdolMemberStat : account.getFavoriteIdolMemberStats()) {
            if(userIdolMemberStat.getMemberId() == memberId) {
                return userIdolMemberStat;
            }
        }

        return UserIdolMemberStat.getDefault(memberId);
    }

    public Tuples.Tuple2<ItemHot, ItemHot> getHotItemTuple2() {
        List<ItemHot> itemHots = getItemHots();
        // A null or empty list yields a null tuple, not an empty pair, so callers must check for null.
        if(itemHots == null || itemHots.isEmpty()) {
            return null;
        }

        // With four items the calls return (0,1), then (2,3); on the third call the index is 4,
        // which is at least 3, so it resets and (0,1) is returned again. A single item resets to 0
        // and is paired with itself.
        if(hotPhotoIndex >= itemHots.size() - 1) {
            hotPhotoIndex = 0;
        }

        Tuples.Tuple2<ItemHot, ItemHot> hotItemTuple2 = null;
        if(itemHots.size() < 2) {
            hotItemTuple2 = new Tuples.Tuple2<ItemHot, ItemHot>(itemHots.get(hotPhotoIndex), itemHots.get(hotPhotoIndex));
        } else {
            // Java evaluates arguments left to right, so the first post-increment reads index i,
            // the second reads i+1, and the cursor ends at i+2.
            hotItemTuple2 = new Tuples.Tuple2<ItemHot, ItemHot>(itemHots.get(hotPhotoIndex++), itemHots.get(hotPhotoIndex++));
        }


        return hotItemTuple2;
    }

    /**
     * Follows the rank list's order; a rank whose group is not cached adds a null entry.
     */
    public List<IdolGroup> getIdolGroups() {
        List<IdolGroup> idolGroups = new ArrayList<IdolGroup>();
        for(IdolGroupRank idolGroupRank : getIdolGroupRanks()) {
            idolGroups.add(getIdolGroupById(idolGroupRank.getGroupId()));
        }

        return idolGroups;
    }

    /**
     * Returns the first group in rank order whose isMember accepts the id, or null when no group
     * does.
     */
    public IdolGroup getIdolGroupByMemberId(long memberId) {
        for(IdolGroup idolGroup : getIdolGroups()) {
            if(idolGroup.isMember(memberId)) {
                return idolGroup;
            }
        }

        return null;
    }

    public boolean isShowingWelcomePopup() {
        return pref.getBoolean("isShowingWelcomePopup", false);
    }

    public void setIsShowingWelcomePopup(boolean isShowingWelcomePopup) {
        editor.putBoolean("isShowingWelcomePopup", isShowingWelcomePopup).commit();
    }

    /**
     * groupId is a primitive long, so each Long is unboxed and the values are compared, not
     * references; requires a non-null account.
     */
    public boolean isGoldMedal(long groupId) {
        boolean b = false;
        for(Long favoriteId : account.getGoldFanLevelGroupIds()) {
            if(favoriteId == groupId) {
                b = true;
                break;
            }
        }

        return b;
    }

    public boolean isSilverMedal(long groupId) {
        boolean b = false;
        for(Long favoriteId : account.getSilverFanLevelGroupIds()) {
            if(favoriteId == groupId) {
                b = true;
                break;
            }
        }

        return b;
    }

    /**
     * Gold is checked first, so silver is only scanned when gold fails.
     */
    public boolean isGoldOrSilverMedal(long groupId) {
        return isGoldMedal(groupId) || isSilverMedal(groupId);
    }

    public void setNoticePopupVer(String noticePopupVer) {
        editor.putString("noticePopupVer", noticePopupVer).commit();
    }

    public String getNoticePopupVer() {
        return pref.getString("noticePopupVer", "0");
    }

    /**
     * The notice popup, notice board and per-language main-event entries each store one UpdateInfo
     * as JSON under their own key through setUpdateInfo and getUpdateInfo.
     */
    public void setNoticePopup(UpdateInfo updateInfo) {
        setUpdateInfo(updateInfo, "noticePopup");
    }

    public UpdateInfo getNoticePopup() {
        return getUpdateInfo("noticePopup");
    }

    public void setNoticeBoardUrl(UpdateInfo updateInfo) {
        setUpdateInfo(updateInfo, "noticeBoardUrl");
    }

    public UpdateInfo getNoticeBoardUrl() {
        return getUpdateInfo("noticeBoardUrl");
    }

    public void setMainEventKo(UpdateInfo updateInfo) {
        setUpdateInfo(updateInfo, "mainEventKo");
    }

    public UpdateInfo getMainEventKo() {
        return getUpdateInfo("mainEventKo");
    }

    public void setMainEventEn(UpdateInfo updateInfo) {
        setUpdateInfo(updateInfo, "mainEventEn");
    }

    public UpdateInfo getMainEventEn() {
        return getUpdateInfo("mainEventEn");
    }

    public void setMainEventJa(UpdateInfo updateInfo) {
        setUpdateInfo(updateInfo, "mainEventJa");
    }

    public UpdateInfo getMainEventJa() {
        return getUpdateInfo("mainEventJa");
    }

    public void setMainEventZh(UpdateInfo updateInfo) {
        setUpdateInfo(updateInfo, "mainEventZh");
    }

    public UpdateInfo getMainEventZh() {
        return getUpdateInfo("mainEventZh");
    }

    /**
     * Writing null for the key makes SharedPreferences remove it, so getUpdateInfo returns null
     * afterwards.
     */
    private void setUpdateInfo(UpdateInfo updateInfo, String key) {
        if(updateInfo != null) {
            String updateInfoJson = gson.toJson(updateInfo, new TypeToken<UpdateInfo>(){}.getType());
            editor.putString(key, updateInfoJson).commit();
        } else {
            editor.putString(key, null).commit();
        }
    }

    @SuppressWarnings("unchecked")
    private UpdateInfo getUpdateInfo(String key) {
        String updateInfoJson = pref.getString(key, null);
        UpdateInfo updateInfo = null;
        if(updateInfoJson != null) {
            updateInfo = gson.fromJson(updateInfoJson, new TypeToken<UpdateInfo>() {}.getType());
        }

        return updateInfo;
    }

    /**
     * The shop and notice version strings default to null and their "new" flags to false; this
     * class only stores what callers set.
     */
    public String getShopVersion() {
        return pref.getString("shopVersion", null);
    }

    public void setShopVersion(String shopVersion) {
        editor.putString("shopVersion", shopVersion).commit();
    }

    public boolean isExistNewShopVersion() {
        return pref.getBoolean("isExistNewShopVersion", false);
    }

    public void setExistNewShopVersion(boolean isExistNewShopVersion) {
        editor.putBoolean("isExistNewShopVersion", isExistNewShopVersion).commit();
    }

    public String getNoticeVersion() {
        return pref.getString("noticeVersion", null);
    }

    public void setNoticeVersion(String noticeVersion) {
        editor.putString("noticeVersion", noticeVersion).commit();
    }

    public boolean isExistNewNoticeVersion() {
        return pref.getBoolean("isExistNewNoticeVersion", false);
    }

    public void setExistNewNoticeVersion(boolean isExistNewNoticeVersion) {
        editor.putBoolean("isExistNewNoticeVersion", isExistNewNoticeVersion).commit();
    }


    /**
     * A new feed exists when the recent id is greater than the read id: recent 42 and read 40 give
     * true, and readExistMyFeed copies 42 into read, which makes it false. Both default to 0, so
     * nothing counts as new until a recent id is stored.
     */
    public long getMyFeedRecentId() {
        return pref.getLong("myFeedRecentId", 0);
    }

    public void setMyFeedRecentId(long myFeedRecentId) {
        editor.putLong("myFeedRecentId", myFeedRecentId).commit();
    }

    public long getMyFeedReadId() {
        return pref.getLong("myFeedReadId", 0);
    }

    public void setMyFeedReadId(long myFeedReadId) {
        editor.putLong("myFeedReadId", myFeedReadId).commit();
    }

    public boolean isExistNewMyFeed() {
        return getMyFeedRecentId() > getMyFeedReadId();
    }

    public void readExistMyFeed() {
        setMyFeedReadId(getMyFeedRecentId());
    }


    /**
     * Same recent-versus-read pattern for the following feed, under its own pair of keys.
     */
    public long getFollowFeedRecentId() {
        return pref.getLong("followFeedRecentId", 0);
    }

    public void setFollowFeedRecentId(long followFeedRecentId) {
        editor.putLong("followFeedRecentId", followFeedRecentId).commit();
    }

    public long getFollowFeedReadId() {
        return pref.getLong("followFeedReadId", 0);
    }

    public void setFollowFeedReadId(long followFeedReadId) {
        editor.putLong("followFeedReadId", followFeedReadId).commit();
    }

    public boolean isExistNewFollowingFeed() {
        return getFollowFeedRecentId() > getFollowFeedReadId();
    }

    public void readExistFollowingFeed() {
        setFollowFeedReadId(getFollowFeedRecentId());
    }


    /**
     * Same recent-versus-read pattern for messages.
     */
    public long getMessageRecentId() {
        return pref.getLong("messageRecentId", 0);
    }

    public void setMessageRecentId(long messageRecentId) {
        editor.putLong("messageRecentId", messageRecentId).commit();
    }

    public long getMessageReadId() {
        return pref.getLong("messageReadId", 0);
    }

    public void setMessageReadId(long messageReadId) {
        editor.putLong("messageReadId", messageReadId).commit();
    }

    public boolean isExistNewMessage() {
        return getMessageRecentId() > getMessageReadId();
    }

    public void readExistMessage() {
        setMessageReadId(getMessageRecentId());
    }


    /**
     * Same recent-versus-read pattern for votes, using group ids.
     */
    public long getRecentVoteGroupId() {
        return pref.getLong("recentVoteGroupId", 0);
    }

    public void setRecentVoteGroupId(long recentVoteGroupId) {
        editor.putLong("recentVoteGroupId", recentVoteGroupId).commit();
    }

    public long getReadVoteGroupId() {
        return pref.getLong("readVoteGroupId", 0);
    }

    public void setReadVoteGroupId(long readVoteGroupId) {
        editor.putLong("readVoteGroupId", readVoteGroupId).commit();
    }

    public boolean isExistNewVote() {
        return getRecentVoteGroupId() > getReadVoteGroupId();
    }

    public void readExistVote() {
        setReadVoteGroupId(getRecentVoteGroupId());
    }


    /**
     * Same recent-versus-read pattern for these items.
     */
    public long getRecentAnnyongItemId() {
        return pref.getLong("recentAnnyongItemId", 0);
    }

    public void setRecentAnnyongItemId(long recentAnnyongItemId) {
        editor.putLong("recentAnnyongItemId", recentAnnyongItemId).commit();
    }

    public long getReadAnnyongItemId() {
        return pref.getLong("readAnnyongItemId", 0);
    }

    public void setReadAnnyongItemId(long readAnnyongItemId) {
        editor.putLong("readAnnyongItemId", readAnnyongItemId).commit();
    }

    public boolean isExistNewAnnyong() {
        return getRecentAnnyongItemId() > getReadAnnyongItemId();
    }

    public void readExistAnnyong() {
        setReadAnnyongItemId(getRecentAnnyongItemId());
    }



    /**
     * The talk, social and wiki ids are kept per group in memory; a group with no entry gives 0.
     */
    public long getRecentTalkId(long groupId) {
        return recentTalkIdMap.get(groupId) == null ? 0 : recentTalkIdMap.get(groupId);
    }

    public void setRecentTalkId(long groupId, long recentTalkId) {
        recentTalkIdMap.put(groupId, recentTalkId);
    }

    public long getReadTalkId(long groupId) {
        return readTalkIdMap.get(groupId) == null ? 0 : readTalkIdMap.get(groupId);
    }

    public void setReadTalkId(long groupId, long readTalkId) {
        readTalkIdMap.put(groupId, readTalkId);
    }

    /**
     * For group 5 with recent 10 and read 7 this is true until readExistTalk(5) copies 10 into the
     * read map.
     */
    public boolean isExistNewTalk(long groupId) {
        return getRecentTalkId(groupId) > getReadTalkId(groupId);
    }

    public void readExistTalk(long groupId) {
        setReadTalkId(groupId, getRecentTalkId(groupId));
    }



    /**
     * Social ids use the same per-group in-memory pattern as talk.
     */
    public long getRecentSocialId(long groupId) {
        return recentSocialIdMap.get(groupId) == null ? 0 : recentSocialIdMap.get(groupId);
    }

    public void setRecentSocialId(long groupId, long recentSocialId) {
        this.recentSocialIdMap.put(groupId, recentSocialId);
    }

    public long getReadSocialId(long groupId) {
        return readSocialIdMap.get(groupId) == null ? 0 : readSocialIdMap.get(groupId);
    }

    public void setReadSocialId(long groupId, long readSocialId) {
        this.readSocialIdMap.put(groupId, readSocialId);
    }

    public boolean isExistNewSocial(long groupId) {
        return getRecentSocialId(groupId) > getReadSocialId(groupId);
    }

    public void readExistSocial(long groupId) {
        setReadSocialId(groupId, getRecentSocialId(groupId));
    }


    /**
     * Wiki ids use the same per-group in-memory pattern as talk.
     */
    public long getRecentWikiId(long groupId) {
        return recentWikiIdMap.get(groupId) == null ? 0 : recentWikiIdMap.get(groupId);
    }

    public void setRecentWikiId(long groupId, long recentWikiId) {
        this.recentWikiIdMap.put(groupId, recentWikiId);
    }

    public long getReadWikiId(long groupId) {
        return readWikiIdMap.get(groupId) == null ? 0 : readWikiIdMap.get(groupId);
    }

    public void setReadWikiId(long groupId, long readWikiId) {
        this.readWikiIdMap.put(groupId, readWikiId);
    }

    public boolean isExistNewWiki(long groupId) {
        return getRecentWikiId(groupId) > getReadWikiId(groupId);
    }

    public void readExistWiki(long groupId) {
        setReadWikiId(groupId, getRecentWikiId(groupId));
    }

    /**
     * The built-in default is returned only until a terms URL has been stored.
     */
    public String getTermsUrl() {
        return pref.getString("termsUrl", "http://www.sample-app.example/terms");
    }

    public void setTermsUrl(String termsUrl) {
        editor.putString("termsUrl", termsUrl).commit();
    }


    public boolean getAppRatingFinished() {
        return pref.getBoolean("appRatingFinished", false);
    }

    public void setAppRatingFinished(boolean appRatingFinished) {
        editor.putBoolean("appRatingFinished", appRatingFinished).commit();
    }

    /**
     * The default text comes from a string resource through the static context on each call, so
     * this requires init.
     */
    public String getAppRatingTitle() {
        return pref.getString("appRatingTitle", context.getString(R.string.rate_app_title));
    }

    public void setAppRatingTitle(String appRatingTitle) {
        editor.putString("appRatingTitle", appRatingTitle).commit();
    }

    /**
     * Like the title, the default message is resolved from resources through the static context.
     */
    public String getAppRatingMessage() {
        return pref.getString("appRatingMessage", context.getString(R.string.rate_app_message));
    }

    public void setAppRatingMessage(String appRatingMessage) {
        editor.putString("appRatingMessage", appRatingMessage).commit();
    }

    public long getAppRatingRemindClickDateTimestamp() {
        return pref.getLong("appRatingRemindClickDateTimestamp", 0);
    }

    public void setAppRatingRemindClickDateTimestamp(long appRatingRemindClickDateTimestamp) {
        editor.putLong("appRatingRemindClickDateTimestamp", appRatingRemindClickDateTimestamp).commit();
    }

    public boolean getAppRatingRequestReviewPoint() {
        return pref.getBoolean("appRatingRequestReviewPoint", false);
    }

    public void setAppRatingRequestReviewPoint(boolean isAppRatingRequestReviewPoint) {
        editor.putBoolean("appRatingRequestReviewPoint", isAppRatingRequestReviewPoint).commit();
    }

    /**
     * The rating thresholds return their built-in defaults until a value is stored; this class
     * only stores and reads them.
     */
    public int getAppRatingPromptUseCount() {
        return pref.getInt("appRatingPromptUseCount", 20);
    }

    public void setAppRatingPromptUseCount(int appRatingPromptUseCount) {
        editor.putInt("appRatingPromptUseCount", appRatingPromptUseCount).commit();
    }

    public int getAppRatingPromptSecond() {
        return pref.getInt("appRatingPromptSecond", 172800);
    }

    public void setAppRatingPromptSecond(int appRatingPromptSecond) {
        editor.putInt("appRatingPromptSecond", appRatingPromptSecond).commit();
    }

    public int getAppRatingRemindSecond() {
        return pref.getInt("appRatingRemindSecond", 86400);
    }

    public void setAppRatingRemindSecond(int appRatingRemindSecond) {
        editor.putInt("appRatingRemindSecond", appRatingRemindSecond).commit();
    }

    public String getAppRatingReviewUrl() {
        return pref.getString("appRatingReviewUrl", "https://play.google.com/store/apps/details?id=kr.cysavik.photoping.girlidol.android&reviewId=0");
    }

    public void setAppRatingReviewUrl(String appRatingReviewUrl) {
        editor.putString("appRatingReviewUrl", appRatingReviewUrl).commit();
    }

    /**
     * Use count starts at 0 and changes only through setAppUseCount.
     */
    public int getAppUseCount() {
        return pref.getInt("appUseCount", 0);
    }

    public void setAppUseCount(int appUseCount) {
        editor.putInt("appUseCount", appUseCount).commit();
    }

    /**
     * Speed defaults to 1 when never stored.
     */
    public float getMegaphoneSpeed() {
        return pref.getFloat("megaphoneSpeed", 1);
    }

    public void setMegaphoneSpeed(float megaphoneSpeed) {
        editor.putFloat("megaphoneSpeed", megaphoneSpeed).commit();
    }

    public int getMegaphoneRequestIntervalTime() {
        return pref.getInt("megaphoneRequestIntervalTime", 20);
    }

    public void setMegaphoneRequestIntervalTime(int megaphoneRequestIntervalTime) {
        editor.putInt("megaphoneRequestIntervalTime", megaphoneRequestIntervalTime).commit();
    }

    public int getShowAdRequiredCount() {
        return pref.getInt("showAdRequiredCount", 20);
    }

    public void setShowAdRequiredCount(int showAdRequiredCount) {
        editor.putInt("showAdRequiredCount", showAdRequiredCount).commit();
    }


    /**
     * Puts megaphone paging back to its starting key "0".
     */
    public void clearMegaphoneNextRequestKey() {
        megaphoneNextRequestKey = "0";
    }

    public void setInAppPurchased(boolean isInAppPurchased) {
        editor.putBoolean("inAppPurchased", isInAppPurchased).commit();
    }

    /**
     * The purchase flag is persisted and defaults to false.
     */
    public boolean isInAppPurchased() {
        return pref.getBoolean("inAppPurchased", false);
    }
}
