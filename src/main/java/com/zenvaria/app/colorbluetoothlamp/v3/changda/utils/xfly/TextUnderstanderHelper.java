/*
 * Turns recognized speech text into UnderstandResult actions for a lamp app. onSpeechFinish hands
 * the text to the Understand on top of understandStack. The bottom entry tries lamp keywords, exit
 * phrases and a play-music pattern, then falls back to the iFlytek cloud understander. Cloud
 * replies are JSON, dispatched by their service field to a Parser that speaks an answer, controls
 * the player, searches music or dials a phone. Choosing a contact or number pushes a temporary
 * Understand that reads a spoken index and pops itself. Results reach the app through the single
 * UnderstandCallback, at once for local matches and later for cloud replies and music searches.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.net.IntroContentTask;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.net.IntroHandle;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.media.MusicCallback;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * One shared instance holds the stack, the caches and the collaborators until destroy() clears it.
 */
public class TextUnderstanderHelper {
    private static final String TAG = TextUnderstanderHelper.class.getSimpleName();

    /**
     * Created lazily by getInstance; getInstance has no locking around this check-then-assign.
     */
    private static TextUnderstanderHelper mInstance;

    /**
     * Kept from the first getInstance call; it builds the collaborators and starts the dialer in
     * callTelephone(String).
     */
    private final Context mContext;

    private TextUnderstander textUnderstander;
    private SpeechLampController speechLampController;
    private SpeechAnswerHelper speechAnswerHelper;
    private ContactsUtil contactsUtil;
    private PlayerManager playerManager;
    /**
     * Receives every result from this class; while it is null, results are dropped.
     */
    private UnderstandCallback understandCallback;
    /**
     * Anchored with ^ and $, so it matches only when the whole utterance is a bare play request.
     */
    private Pattern playPattern;

    /**
     * The entry pushed in the constructor stays at the bottom. Selection handlers are pushed above
     * it, and peek() picks the one that reads the next utterance.
     */
    private Stack<Understand> understandStack;

    public interface UnderstandCallback {
        void onUnderstandResult(UnderstandResult result);
    }

    /**
     * onParse may return null; that means the answer will arrive later through the
     * UnderstandCallback.
     */
    public interface Understand {
        UnderstandResult onParse(String recognizerText);
    }

    /**
     * Deferred work that needs an Activity, carried by results whose needRun() is true.
     */
    public interface UnderstandRunnable {
        void onRun(Activity activity, UnderstandCallback callback);
    }

    /**
     * Sets only the ACTION_SPEECH bit; appendText holds extra text, such as a numbered list of
     * choices, kept apart from the spoken message.
     */
    public static UnderstandResult getTextResult(String message, String appendMessage, boolean hasSuccess) {
        UnderstandResult result = new UnderstandResult();
        result.message = message;
        result.appendText = appendMessage;
        result.hasSuccess = hasSuccess;
        result.action = UnderstandResult.ACTION_SPEECH;
        return result;
    }

    /**
     * Shorthand for a tip result with hasSuccess true.
     */
    public static UnderstandResult getTipResult(String message) {
        return getTipResult(message, true);
    }

    /**
     * Sets only ACTION_TIP_SPEECH, so needTipSpeech() is true and needSpeech() false. The
     * selection handlers use it for their prompts.
     */
    public static UnderstandResult getTipResult(String message, boolean hasSuccess) {
        UnderstandResult result = new UnderstandResult();
        result.message = message;
        result.hasSuccess = hasSuccess;
        result.action = UnderstandResult.ACTION_TIP_SPEECH;
        return result;
    }

    public static UnderstandResult getTextResult(String message, String appendMessage) {
        return getTextResult(message, appendMessage, true);
    }

    public static UnderstandResult getTextResult(String message) {
        return getTextResult(message, null, true);
    }

    /**
     * action is a bit set that the need* methods test. For example, searchMusicByParam sets
     * ACTION_RUN | ACTION_EXIT = 4 | 2 = 6, so needRun() and needExit() are true and needSpeech()
     * is false.
     */
    public static class UnderstandResult {
        public static final short ACTION_SPEECH = 1;
        public static final short ACTION_EXIT = 1 << 1;
        public static final short ACTION_RUN = 1 << 2;
        public static final short ACTION_TIP_SPEECH = 1 << 3;

        public short action;
        public boolean hasSuccess = true;
        public String message;
        public String appendText;
        public UnderstandRunnable runnable;

        public boolean needSpeech() {
            return (action & ACTION_SPEECH) > 0;
        }

        public boolean needTipSpeech() {
            return (action & ACTION_TIP_SPEECH) > 0;
        }

        public boolean needExit() {
            return (action & ACTION_EXIT) > 0;
        }

        public boolean needRun() {
            return (action & ACTION_RUN) > 0;
        }
    }

    /**
     * The Context argument is used only when the instance is first built; later calls ignore it.
     */
    public static TextUnderstanderHelper getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new TextUnderstanderHelper(mContext);
        }
        return mInstance;
    }

    /**
     * Built on the first cloud reply in parseResult, mapping each service name to its Parser.
     */
    private Map<String, Parser> parserMap = null;

    /**
     * Cleaned track names in the same order as the last local music list, so an index here is also
     * an index into that list. It is rebuilt only when the list size changes.
     */
    private List<String> musicNameList = new ArrayList<>();

    private TextUnderstanderHelper(Context mContext) {
        this.mContext = mContext;
        // The init listener only logs the result code; understandText is called whatever that code
        // was.
        this.textUnderstander = TextUnderstander.createTextUnderstander(mContext, new InitListener() {
            @Override
            public void onInit(int i) {
                Log.v(TAG, "createTextUnderstander onInit() code = " + i);
            }
        });
        this.speechLampController = new SpeechLampController(mContext);
        this.speechAnswerHelper = new SpeechAnswerHelper();
        this.contactsUtil = new ContactsUtil(mContext);
        this.playerManager = PlayerManager.getInstance(mContext);
        // Example trace: "我想听歌" matches through the optional pronoun 我, 想, 听 and 歌. "播放周杰伦的歌"
        // fails, because after 播放 the pattern allows only a fixed set of filler characters before
        // the end. Requests that name a song therefore go on to the cloud.
        this.playPattern = Pattern.compile("^给?(?:我|朕|你|寡人|俺|老子)?想?要?(?:播放?|(?:放|听|来))一?点?首?歌?曲?(音乐)?(?:了|啦|吧|哦|啊|呀|把|拉|嗯|的)?$");
        understandStack = new Stack<>();
        // The base handler checks, in order, lamp keywords, exit phrases and the play pattern.
        // Only text that none of these match is sent to the cloud.
        understandStack.add(new Understand() {
            @Override
            public UnderstandResult onParse(String recognizerText) {
                UnderstandResult result = null;

                // Empty text gets a failure prompt (hasSuccess false) and never reaches the cloud.
                if (TextUtils.isEmpty(recognizerText)) {
                    result = createUnderstandResult("没有听清，可以对我说“换个颜色”", false, false);
                } else {
                    SpeechLampController.RecognitionResult recognitionResult = speechLampController.parseKeyWord(recognizerText);
                    if (recognitionResult.hasMatch) {
                        // A keyword match counts as success even when no lamp is connected; the
                        // reply is then the connect prompt. A null answerWord falls back to the
                        // default confirmation.
                        result = LampManager.getInstance(mContext).isConnected() ? createUnderstandResult(recognitionResult.answerWord == null ? "已调节" : recognitionResult.answerWord, true, false) :
                                createUnderstandResult("请先连接设备", true, false);
                    } else if (speechAnswerHelper.isExitCommand(recognizerText)) {
                        // Exit results carry no message; createUnderstandResult sets only
                        // ACTION_EXIT.
                        result = createUnderstandResult(null, true, true);
                    } else if (isMusicControlCommand(recognizerText)) {
                        // isMusicControlCommand has already started playback by this point, so
                        // this result just ends the session.
                        result = createUnderstandResult(null, true, true);
                    } else {
                        // result stays null here, so onSpeechFinish sends nothing now; the cloud
                        // listener delivers the answer later.
                        understandByCloud(recognizerText);
                    }
                }
                return result;
            }
        });
    }

    /**
     * Releases the iFlytek understander and clears mInstance, so a later getInstance builds a new
     * helper.
     */
    public static void destroy() {
        if (mInstance != null) {
            mInstance.textUnderstander.destroy();
            mInstance = null;
        }
    }

    /**
     * Only the top handler sees the text. The shown code never pops the base entry: selection
     * handlers pop only themselves, and clearUnderstandStack stops at one entry. So peek() always
     * has something to return.
     */
    public void onSpeechFinish(String recognizerText) {
        Understand currentUnderstand = understandStack.peek();
        UnderstandResult result = currentUnderstand.onParse(recognizerText);

        // A null result is the asynchronous cloud case and is not forwarded.
        if (understandCallback != null && result != null) {
            understandCallback.onUnderstandResult(result);
        }
    }

    /**
     * Matching has a side effect: a match calls playerManager.play() before returning true.
     */
    private boolean isMusicControlCommand(String recognizerText) {
        boolean isPlay = playPattern.matcher(recognizerText).find();
        if (isPlay) {
            playerManager.play();
        }
        return isPlay;
    }

    /**
     * The listener runs after the request. Both a null or unparseable reply and onError produce
     * the same retry prompt with hasSuccess false.
     */
    private void understandByCloud(String recognizerText) {
        textUnderstander.understandText(recognizerText, new TextUnderstanderListener() {
            @Override
            public void onResult(UnderstanderResult result) {
                Log.v(TAG, "onResult() result = " + (result == null ? "null" : result.getResultString()));
                // parseResult returns null when the JSON is malformed, a field is missing or the
                // chosen parser yields nothing.
                UnderstandResult understandResult = result == null ? null : parseResult(result.getResultString());
                if (understandResult != null) {
                    onUnderstandResult(understandResult);
                } else {
                    onUnderstandResult(createUnderstandResult("未能识别到，请换个词说", false, false));
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                Log.w(TAG, "onError()", speechError);
                onUnderstandResult(createUnderstandResult("未能识别到，请换个词说", false, false));
            }
        });
    }

    /**
     * exit selects ACTION_EXIT instead of ACTION_SPEECH; the two are never combined here.
     */
    private UnderstandResult createUnderstandResult(String message, boolean hasSuccess, boolean exit) {
        UnderstandResult result = new UnderstandResult();
        result.message = message;
        result.hasSuccess = hasSuccess;
        result.action = exit ? UnderstandResult.ACTION_EXIT : UnderstandResult.ACTION_SPEECH;
        return result;
    }

    private void onUnderstandResult(UnderstandResult result) {
        if (understandCallback != null) {
            understandCallback.onUnderstandResult(result);
        }
    }

    /**
     * The service field picks the parser, and unknown services use the CommonParser stored under
     * "default". A missing service field throws inside the try, and the method returns null.
     */
    private UnderstandResult parseResult(String jsonResult) {

        // The parsers are inner classes and need this instance, so they are created here rather
        // than statically.
        if (parserMap == null) {
            parserMap = new HashMap<>();
            Parser commonParser = new CommonParser();
            parserMap.put("openQA", commonParser);
            parserMap.put("default", commonParser);
            parserMap.put("joke", new JokeParser());
            parserMap.put("poetry", new PoetryParser());
            parserMap.put("musicX", new MusicParser());
            parserMap.put("telephone", new TelephoneParser());
        }

        UnderstandResult understandResult = null;

        try {
            JSONObject originObj = new JSONObject(jsonResult);
            String service = originObj.getString("service");
            Log.v(TAG, "parseResult() service = " + service);
            Parser parser = parserMap.get(service);
            if (parser == null) {
                parser = parserMap.get("default");
            }
            // The parser gets the raw string and parses it again, because Parser.parse takes a
            // String rather than the JSONObject.
            understandResult = parser.parse(jsonResult);
        } catch (Exception e) {
            Log.w(TAG, "parseResult() = " + jsonResult, e);
        }
        return understandResult;
    }

    /**
     * Implementations return null when the reply lacks the fields they need; parseResult passes
     * that null on.
     */
    public interface Parser {
        UnderstandResult parse(String result);
    }

    /**
     * Reads answer.text; a reply without it yields null.
     */
    public class CommonParser implements Parser {
        @Override
        public UnderstandResult parse(String result) {
            UnderstandResult textResult = null;

            try {
                JSONObject originObj = new JSONObject(result);
                String text = originObj.getJSONObject("answer").getString("text");
                textResult = getTextResult(text);
            } catch (Exception e) {
                Log.v(TAG, "CommonParser parse() = " + result, e);
            }

            return textResult;
        }
    }

    /**
     * Picks one entry of data.result at random; with 3 entries, nextInt(3) gives index 0, 1 or 2.
     * An empty array makes nextInt(0) throw IllegalArgumentException, which the catch turns into
     * null.
     */
    public class JokeParser implements Parser {
        @Override
        public UnderstandResult parse(String result) {
            UnderstandResult textResult = null;

            try {
                JSONObject originObj = new JSONObject(result);
                JSONArray jsonArray = originObj.getJSONObject("data").getJSONArray("result");
                int index = new Random().nextInt(jsonArray.length());
                JSONObject jokeJObj = jsonArray.getJSONObject(index);
                String category = jokeJObj.getString("category");
                String title = jokeJObj.getString("title");
                String content = jokeJObj.getString("content");
                String text = "请听" + category + "《" + title + "》：" + content;
                textResult = getTextResult(text);
            } catch (Exception e) {
                Log.v(TAG, "JokeParser parse() = " + result, e);
            }

            return textResult;
        }
    }

    /**
     * Reads only the first entry of data.result and speaks its content.
     */
    public class PoetryParser implements Parser {
        @Override
        public UnderstandResult parse(String result) {
            UnderstandResult textResult = null;
            try {
                JSONObject originObj = new JSONObject(result);
                String content = originObj.getJSONObject("data").getJSONArray("result").getJSONObject(0).getString("content");
                textResult = getTextResult(content);
            } catch (Exception e) {
                Log.v(TAG, "PoetryParser parse() = " + result, e);
            }

            return textResult;
        }
    }

    /**
     * A used_state whose insType is null or absent means a play request described by slots.
     * Otherwise the reply is a player instruction handled by controlMusicPlay.
     */
    public class MusicParser implements Parser {
        @Override
        public UnderstandResult parse(String result) {
            UnderstandResult textResult = null;

            try {
                JSONObject originObj = new JSONObject(result);
                JSONObject usedStateObj = originObj.getJSONObject("used_state");

                if (usedStateObj.isNull("insType")) {

                    Map<String, String> searchMap = getSearchMusicInfo(originObj);

                    // An empty map means the intent was not PLAY or there were no slots; the user
                    // is asked to pick another song.
                    textResult = !searchMap.isEmpty() ? searchMusicByParam(searchMap) : getTextResult("曲库中没有找到，可以换个歌曲点播");
                } else {
                    textResult = controlMusicPlay(originObj);
                }
            } catch (Exception e) {
                Log.v(TAG, "MusicParser parse() = " + result, e);
            }

            return textResult;
        }
    }

    /**
     * An explicit number (code) wins over a contact name. A name lookup dials directly on one hit,
     * offers a numbered choice on several, and reports not found on none.
     */
    public class TelephoneParser implements Parser {
        @Override
        public UnderstandResult parse(String result) {
            UnderstandResult textResult = null;

            try {
                JSONObject originObj = new JSONObject(result);

                Map<String, String> telephoneDial = getTelephoneDial(originObj);
                if (!telephoneDial.isEmpty()) {
                    String dialCode = telephoneDial.get("code");
                    String contactsName = telephoneDial.get("name");
                    if (!TextUtils.isEmpty(dialCode)) {
                        textResult = callTelephone(dialCode);
                    } else if (!TextUtils.isEmpty(contactsName)) {
                        List<ContactsUtil.Contacts> contactsList = contactsUtil.findContactsByName(contactsName);
                        if (contactsList.isEmpty()) {
                            textResult = getTextResult("未找到联系人");
                        } else if (contactsList.size() == 1) {
                            textResult = callTelephone(contactsList.get(0));
                        } else {
                            textResult = selectContacts(contactsList);
                        }
                    } else {
                        textResult = getTextResult("您想打给谁");
                    }
                } else {
                    textResult = getTextResult("您想打给谁");
                }
            } catch (Exception e) {
                Log.v(TAG, "TelephoneParser parse() = " + result, e);
            }

            return textResult;
        }
    }

    /**
     * More than 10 matches gives a plain re-ask and pushes nothing. Otherwise a 1-based list is
     * built; for two contacts A and B it is "\n1，A\n2，B\n", sent as appendText.
     */
    private UnderstandResult selectContacts(List<ContactsUtil.Contacts> contactsList) {
        UnderstandResult result;

        if (contactsList.size() > 10) {
            result = getTextResult("您想打给谁");
        } else {
            String contactsNames = "\n";
            int index = 1;
            for (ContactsUtil.Contacts contacts : contactsList) {
                contactsNames += index++ + "，" + contacts.name + "\n";
            }
            String message = "以为您找到如下联系人，请说第几个或取消：";

            // Pushed before returning, so the next onSpeechFinish peeks this selection handler
            // instead of the base one.
            understandStack.add(getContactsSelectStack(contactsList));
            result = getTextResult(message, contactsNames);
        }
        return result;
    }

    /**
     * Each call builds a handler with its own errorTimer, closed over this contacts list.
     */
    private Understand getContactsSelectStack(final List<ContactsUtil.Contacts> contacts) {
        return new Understand() {

            // Counts consecutive unreadable replies. Replies 1 to 3 get a tip; the 4th, where
            // ++errorTimer reaches 4, pops the handler and cancels.
            private int errorTimer = 0;

            @Override
            public UnderstandResult onParse(String recognizerText) {
                UnderstandResult result;

                if (TextUtils.isEmpty(recognizerText)) {
                    result = getTipResult("没有听清，可以对我说“换个颜色”", false);
                } else if (recognizerText.contains("取消") || recognizerText.contains("退出")) {
                    understandStack.pop();
                    result = getTextResult("已取消");
                } else {
                    // parseIndexNumber signals no number with -1. Spoken indexes are 1-based, so 2
                    // becomes list position 1 after the decrement, and 0 fails the >= 0 check.
                    int num = ChineseToNumber.parseIndexNumber(recognizerText);
                    if (num != -1) {
                        if (--num >= 0 && num < contacts.size()) {
                            // Pop before dialing, because callTelephone(Contacts) may push a
                            // phone-choice handler, which must then sit on top.
                            understandStack.pop();
                            result = callTelephone(contacts.get(num));
                        } else {
                            // An out-of-range number resets the unreadable-reply count and keeps
                            // this handler on the stack.
                            errorTimer = 0;
                            result = getTipResult("不在范围内");
                        }
                    } else {
                        if (++errorTimer > 3) {
                            understandStack.pop();
                            result = getTextResult("已取消");
                        } else {
                            result = getTipResult("请说第几个或取消");
                        }
                    }
                }
                return result;
            }

        };
    }

    /**
     * No phones gives a spoken notice and one phone dials at once. Several phones are listed
     * 1-based, and a handler that picks one of them is pushed.
     */
    private UnderstandResult callTelephone(ContactsUtil.Contacts contacts) {
        UnderstandResult result;
        String[] contactsPhones = contacts.phones;

        if (contactsPhones == null || contactsPhones.length == 0) {
            result = getTextResult("联系人号码为空");
        } else {
            if (contactsPhones.length == 1) {
                result = callTelephone(contactsPhones[0]);
            } else {
                String numbers = "\n";
                int index = 1;
                for (String phone : contactsPhones) {
                    // Each line reads index, number, three spaces and the text from
                    // TelephoneDetail.execute; that call runs once per number while the list is
                    // built.
                    numbers += index++ + "，" + phone + "   " + getPhoneDetail(phone) + "\n";
                }
                String message = "以为您找到如下号码，请说第几个或取消：";

                understandStack.add(getContactsPhoneStack(contacts));
                result = getTextResult(message, numbers);
            }
        }

        return result;
    }

    private String getPhoneDetail(String phone) {
        return TelephoneDetail.execute(phone);
    }

    /**
     * Same flow and error counting as the contact handler, but the index selects from
     * contacts.phones.
     */
    private Understand getContactsPhoneStack(final ContactsUtil.Contacts contacts) {
        return new Understand() {

            private int errorTimer = 0;

            @Override
            public UnderstandResult onParse(String recognizerText) {
                UnderstandResult result;

                if (TextUtils.isEmpty(recognizerText)) {
                    result = getTipResult("没有听清，可以对我说“换个颜色”", false);
                } else if (recognizerText.contains("取消") || recognizerText.contains("退出")) {
                    understandStack.pop();
                    result = getTextResult("已取消");
                } else {
                    int num = ChineseToNumber.parseIndexNumber(recognizerText);
                    if (num != -1) {
                        if (--num >= 0 && num < contacts.phones.length) {
                            String phone = contacts.phones[num];
                            // callTelephone(String) pushes nothing, so this handler is simply
                            // removed before the dialer opens.
                            understandStack.pop();
                            result = callTelephone(phone);
                        } else {
                            errorTimer = 0;
                            result = getTipResult("不在范围内");
                        }
                    } else {
                        if (++errorTimer > 3) {
                            understandStack.pop();
                            result = getTextResult("已取消");
                        } else {
                            result = getTipResult("请说第几个或取消");
                        }
                    }
                }

                return result;
            }
        };
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity. The
     * exit result ends the session.
     */
    private UnderstandResult callTelephone(String code) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + code));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

        return getExitResult();
    }

    /**
     * Defers the search: the result asks the receiver to run the runnable with an Activity and
     * then exit. No search happens inside this method.
     */
    private UnderstandResult searchMusicByParam(Map<String, String> musicMap) {
        final String song = musicMap.get("song");
        final String artist = getMusicArtist(musicMap);
        String speechTags = musicMap.get("tags");
        // Key priority is song, then artist, then tags. With an empty song and artist "A", the key
        // is "A".
        final String searchKey = getNotNullKey(song, artist, speechTags);

        Log.v(TAG, "searchMusicByParam() song = " + song + "   artist = " + artist + "   tags = " + speechTags + "   searchKey = " + searchKey);

        UnderstandResult result;

        if (TextUtils.isEmpty(searchKey)) {
            // Every slot value is empty, so there is nothing to search for.
            result = getTextResult("未找到搜索关键字");
        } else {
            result = new UnderstandResult();
            result.hasSuccess = true;
            result.action = UnderstandResult.ACTION_RUN | UnderstandResult.ACTION_EXIT;
            result.runnable = new UnderstandRunnable() {
                @Override
                public void onRun(Activity activity, UnderstandCallback callback) {
                    findMusicByLocal(activity, searchKey, song, artist, callback);
                }
            };
        }

        return result;
    }

    /**
     * A "|"-separated artist list is narrowed to one random entry; "A|B|C" yields A, B or C. A
     * single name, null or empty value is returned unchanged.
     */
    private String getMusicArtist(Map<String, String> musicMap) {
        String artist = musicMap.get("artist");
        if (!TextUtils.isEmpty(artist)) {
            String[] artists = artist.split("\\|");
            if (artists.length > 1) {
                artist = artists[new Random().nextInt(artists.length)];
            } else {
                artist = artists[0];
            }
        }
        return artist;
    }

    /**
     * Asks the server for searchKey. On a non-empty page, the converted list becomes the network
     * play list starting at track 0 and an exit result is sent. Any other outcome, including
     * request failure, sends the not-found prompt.
     */
    private void findMusicByNetwork(final Activity activity, final String searchKey, final UnderstandCallback callback) {
        new IntroContentTask(activity, true, false) {
            @Override
            public Call<ResponseBody> getCall(IntroHandle handle) {
                return handle.searchMusicBy(searchKey);
            }

            @Override
            protected void onRequestSuccess(String text) {
                // Without an Activity the play list cannot be set, so a generic prompt is sent
                // instead.
                if (activity == null) {
                    callback.onUnderstandResult(getTextResult("不明白"));
                    return;
                } else {
                    SearchMusicEntity entity = GsonHelper.fromJson(text, SearchMusicEntity.class);
                    if (entity != null) {
                        SearchMusicEntity.Page page = entity.getPage();
                        if (page.getCount() > 0) {
                            List lists = page.getList();
                            ArrayList musicList = CommonManager.parseToList(new CommonManager.AudioPlayableConverter(), lists);
                            // The tag joins a fixed prefix and the search key, for example
                            // "SpeechSearch_A".
                            ModeReadyManager.setMusicList(activity, musicList, 0, PlayerManager.PlayType.Net, true, "SpeechSearch_" + searchKey);
                            callback.onUnderstandResult(getExitResult());
                            return;
                        }
                    }
                }
                callback.onUnderstandResult(getTextResult("曲库中没有找到，可以换个歌曲点播"));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                callback.onUnderstandResult(getTextResult("曲库中没有找到，可以换个歌曲点播"));
            }
        }.exec();
    }

    /**
     * Local tracks are tried first, matched by song then artist. Only if that fails is the wider
     * searchKey sent to the network.
     */
    private void findMusicByLocal(final Activity activity, final String searchKey, final String song, final String artist, final UnderstandCallback callback) {
        findLocalMusic(activity, song, artist, new Runnable() {
            @Override
            public void run() {
                callback.onUnderstandResult(getExitResult());
            }
        }, new Runnable() {
            @Override
            public void run() {
                findMusicByNetwork(activity, searchKey, callback);
            }
        });
    }

    /**
     * Only onLoadMusic and onLoadCancel act. A null list, no match or a cancel runs
     * failureRunnable; a match installs the local list and runs successRunnable.
     */
    private void findLocalMusic(final Activity activity, final String song, final String artist, final Runnable successRunnable, final Runnable failureRunnable) {
        playerManager.getLocalMusics(new MusicCallback() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoading(int current, int total, List<? extends Music> musicList) {

            }

            @Override
            public void onLoadMusic(List<? extends Music> musicList, int selectId) {

                if (musicList == null) {
                    failureRunnable.run();
                    return;
                }

                // The cached names are refreshed only when the track count differs from the cache.
                if (musicNameList.size() != musicList.size()) {
                    musicNameList = initMusicNameList(musicList);
                }

                // The song title is tried against the cleaned names first; the artist is used only
                // when the title gives no match.
                int position = findClearByName(musicNameList, song);
                if (position == -1) {
                    position = findClearByArtist(musicList, artist);
                }
                if (position == -1) {
                    failureRunnable.run();
                } else {
                    // Playback starts at the matched track within the full local list.
                    ModeReadyManager.setMusicList(activity, musicList, position, PlayerManager.PlayType.Local, true, "phone_music");
                    successRunnable.run();
                }
            }

            @Override
            public void onLoadCancel(int trackId, int selectId, List<? extends Music> musicList) {
                failureRunnable.run();
            }

        }, false);
    }


    /**
     * For "Singer - My Song.", split("-") gives "Singer " and " My Song.". The second part is
     * kept, and spaces, full-width spaces, periods and commas are removed, giving "MySong". Null
     * or empty names are still added so indexes stay aligned with musicList.
     */
    private List<String> initMusicNameList(List<? extends Music> musicList) {
        List<String> musicNames = new ArrayList<>(musicList.size());

        for (Music music : musicList) {
            String name = music.getName();
            if (!TextUtils.isEmpty(name)) {
                String[] split = name.split("-");
                if (split.length > 1) {
                    name = split[1];
                }
                name = name.replaceAll("[ 　.，。,]", "");
            }
            musicNames.add(name);
        }
        return musicNames;
    }

    /**
     * Returns the first track whose artist equals the request ignoring case, or whose name
     * contains it. Tracks with an empty artist are skipped even when their name would match.
     * Returns -1 for an empty request or no match.
     */
    private int findClearByArtist(List<? extends Music> musicList, String artist) {

        int position = -1;

        if (TextUtils.isEmpty(artist)) {
            return position;
        }

        for (int i = 0; i < musicList.size(); i++) {

            String ar = musicList.get(i).getArtist();
            if (!TextUtils.isEmpty(ar)) {
                if (ar.equalsIgnoreCase(artist)) {
                    position = i;
                    break;
                } else {
                    String name = musicList.get(i).getName();
                    if (!TextUtils.isEmpty(name) && name.contains(artist)) {
                        position = i;
                        break;
                    }
                }
            }

        }

        return position;
    }

    /**
     * Substring match on the cleaned names: "Love" finds "LoveStory". Returns the first hit, or -1
     * for an empty request.
     */
    private int findClearByName(List<String> nameList, String name) {

        int position = -1;

        if (TextUtils.isEmpty(name)) {
            return position;
        }

        for (int i = 0; i < nameList.size(); i++) {

            String name1 = nameList.get(i);

            boolean isOk = !TextUtils.isEmpty(name1) && name1.contains(name);
            if (isOk) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Returns the first argument that is neither null nor empty, or null when every argument is.
     */
    private String getNotNullKey(String... keys) {
        for (String key : keys) {

            boolean isOk = TextUtils.isEmpty(key);
            if (!isOk) {
                return key;
            }
        }

        return null;
    }

    /**
     * Reads only the first semantic entry. Slots fill the map only for a PLAY intent (any case),
     * and a repeated slot name keeps its last value.
     */
    private Map<String, String> getSearchMusicInfo(JSONObject originObj) throws JSONException {
        Map<String, String> searchMap = new HashMap<>();

        JSONObject targetObj = originObj.getJSONArray("semantic").getJSONObject(0);
        String intent = targetObj.getString("intent");
        if (intent.equalsIgnoreCase("PLAY")) {
            JSONArray targetArr = targetObj.getJSONArray("slots");
            for (int i = 0; i < targetArr.length(); i++) {
                JSONObject itemObj = targetArr.getJSONObject(i);
                String name = itemObj.getString("name");
                String value = itemObj.getString("value");
                searchMap.put(name, value);
            }
        }

        return searchMap;
    }

    /**
     * Same slot reading for the DIAL intent; TelephoneParser then looks up the "code" and "name"
     * keys.
     */
    private Map<String, String> getTelephoneDial(JSONObject originObj) throws JSONException {
        Map<String, String> telephoneDial = new HashMap<>();

        JSONObject targetObj = originObj.getJSONArray("semantic").getJSONObject(0);
        String intent = targetObj.getString("intent");
        if (intent.equalsIgnoreCase("DIAL")) {
            JSONArray targetArr = targetObj.getJSONArray("slots");
            for (int i = 0; i < targetArr.length(); i++) {
                JSONObject itemObj = targetArr.getJSONObject(i);
                String name = itemObj.getString("name");
                String value = itemObj.getString("value");
                telephoneDial.put(name, value);
            }

        }
        return telephoneDial;
    }

    /**
     * Acts only on an INSTRUCTION intent whose first slot is insType. An unknown value, or another
     * intent, returns null, and parseResult then yields null, so the user hears the retry prompt.
     */
    private UnderstandResult controlMusicPlay(JSONObject originObj) throws JSONException {
        UnderstandResult textResult = null;

        JSONObject controlObj = originObj.getJSONArray("semantic").getJSONObject(0);
        String intent = controlObj.getString("intent");
        if (intent.equals("INSTRUCTION")) {
            JSONObject targetObj = controlObj.getJSONArray("slots").getJSONObject(0);
            String name = targetObj.getString("name");
            if (name.equals("insType")) {
                String value = targetObj.getString("value");

                switch (value) {
                    case "replay":
                    case "play":
                        playerManager.play();
                        break;
                    case "pause":
                        playerManager.pause();
                        break;
                    case "past":
                        playerManager.prev();
                        break;
                    case "next":
                        playerManager.next();
                        break;
                    default:
                        return textResult;
                }
                textResult = getExitResult();
            }
        }
        return textResult;
    }

    @NonNull
    private UnderstandResult getExitResult() {
        UnderstandResult textResult;
        textResult = new UnderstandResult();
        textResult.action = UnderstandResult.ACTION_EXIT;
        textResult.hasSuccess = true;
        return textResult;
    }

    /**
     * Drops every pending selection handler and keeps the base entry, so the next utterance starts
     * fresh.
     */
    public void clearUnderstandStack() {
        while (understandStack.size() > 1) {
            understandStack.pop();
        }
    }

    /**
     * Replaces any earlier callback; passing null stops delivery.
     */
    public void setUnderstandCallback(UnderstandCallback understandCallback) {
        this.understandCallback = understandCallback;
    }
}
