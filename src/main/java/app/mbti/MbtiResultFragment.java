/*
 * Shows a personality-type result screen built from a server response, with a native ad below it.
 * withArgs must run before the view is created, because onCreateView and bindViews read activity
 * and answer. bindViews issues the request, and the body comes back through dispatchResult into
 * parseResult. parseResult fills the shared QuestionSet result field and then signals uiHandler,
 * which renders it on the main thread. Independently, onStart triggers loadAd once the ad
 * container has a measured width.
 */
package app.mbti;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ad.NativeExpressAdLoader;

import ads.callback.ViewActionListener;

import app.parser.MbtiResultCallback;
import app.parser.QuestionSet;

import app.text.StringHelper;

import cj.mobile.R;

import ad.core.AdReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MbtiResultFragment extends Fragment {

    public Activity activity;
    public String answer;
    public String adId;
    /**
     * Ad loader owned by this fragment; loadAd hands it the container width and adId and receives
     * ad views through a listener.
     */
    public NativeExpressAdLoader helper = new NativeExpressAdLoader();
    /**
     * Written by parseResult and read only by uiHandler after parseResult sends its message, so it
     * is complete before rendering starts.
     */
    public QuestionSet result;
    public TextView alphabetView;
    public TextView occupationView;
    public TextView summarizeView;
    public TextView descView;
    public LinearLayout characteristicLayout;
    public FrameLayout adContainer;

    // Forwards the response body received by the request callback to the parser.
    public static void dispatchResult(MbtiResultFragment fragment, String jsonString) {
        fragment.parseResult(jsonString);
    }

    /**
     * Stores the host activity, the answer string sent to the endpoint and the ad slot id, and
     * returns this for chaining.
     */
    public MbtiResultFragment withArgs(Activity activity, String answer, String adId) {
        this.activity = activity;
        this.answer = answer;
        this.adId = adId;
        return this;
    }

    public void loadAd() {
        // The container's current width is read at call time and passed as the ad width. Ad views
        // reach the screen only through onItemAdd, which replaces the container's contents with them.
        helper.load(activity, adContainer.getWidth(), 0, adId, new ViewActionListener() {
            @Override
            public void onViewShown(View view) {
            }

            @Override
            public void onItemRemove(View view) {
            }

            @Override
            public void onItemAdd(View view) {
                adContainer.removeAllViews();
                adContainer.addView(view);
            }

            @Override
            public void onClick(View view) {
            }

            @Override
            public void onError(String msg, String code) {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the stored activity instead of the supplied inflater. Passing a null
        // root means the layout's own root layout parameters are not resolved against any parent
        // here.
        View view = LayoutInflater.from(activity).inflate(R.layout.cj_fragment_mbti_result, null);

        bindViews(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A width of 0 means the container has not been laid out yet, and loadAd passes this width
        // as the ad width.
        if (adContainer.getWidth() == 0) {
            // Waits for the first layout pass, then removes itself after one load so that later
            // layout passes do not request the ad again.
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    loadAd();
                    adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            loadAd();
        }
    }

    public void bindViews(View view) {
        alphabetView = view.findViewById(R.id.tv_alphabet);
        occupationView = view.findViewById(R.id.tv_occupation);
        summarizeView = view.findViewById(R.id.tv_summarize);
        descView = view.findViewById(R.id.tv_desc);
        characteristicLayout = view.findViewById(R.id.ll_characteristic);
        adContainer = view.findViewById(R.id.fl_native_express);

        // The answer is appended unencoded to the query string. This runs on each view creation,
        // and the callback object holds this fragment so the response can be routed back to
        // dispatchResult.
        AdReporter.get(StringHelper.newBuilder("https://api.example/data/answer?answer=").append(answer).toString(), new MbtiResultCallback(this));
    }

    // Sample response in the format returned by the answer endpoint.
    public String sampleJson = "{\"reason\":\"success\",\"result\":{\"alphabet\":\"ENFJ\",\"vocabulary\":\"Protagonist\",\"occupation\":\"主角\",\"summarize\":[\"主角（ENFJ）是具有外向、直觉、感觉和判断人格特征的人。这些热情、直率的人喜欢帮助别人，他们往往有强烈的想法和价值观。他们用创造性的能量来支持他们的观点，以实现他们的目标。\\t\"],\"desc\":[\"主角 (ENFJ) 感到被召唤为生活中的更大目标服务。这些性格类型深思熟虑和理想主义，努力对其他人和周围的世界产生积极影响。他们很少回避做正确事情的机会，即使这样做绝非易事。\",\"主角是天生的领导者，这就解释了为什么在许多著名的政治家、教练和教师中都能找到这些个性。他们的热情和魅力让他们不仅在他们的职业生涯中，而且在他们生活的每一个领域，包括他们的人际关系中，都能激励他人。很少有事情能比引导朋友和亲人成长为最好的自己更能带给主角们更深的快乐和满足感。\"],\"characteristic\":[{\"title\":\"为正确的事发声\",\"desc\":[\"主角倾向于直言不讳地表达他们的价值观，包括真实性和利他主义。当某件事让他们觉得不公正或错误时，他们会直言不讳。但他们很少给人以傲慢或咄咄逼人的印象，因为他们的敏感性和洞察力引导他们以能引起他人共鸣的方式说话。\",\"这些人格类型具有不可思议的能力，可以了解人们的潜在动机和信念。有时，他们甚至可能不明白自己是如何如此迅速地抓住另一个人的思想和心灵。这些瞬间的洞察力可以使主角成为令人难以置信的有说服力和鼓舞人心的沟通者。\",\"主角的秘密武器是他们的纯洁意图。一般来说，他们的动机是真诚地希望做正确的事，而不是渴望操纵或控制他人。即使他们不同意某人，主角也会寻找共同点。结果是，具有这种性格类型的人可以以几乎无法忽视的口才和敏感进行交流——尤其是当他们谈论他们内心深处的事情时。\"]},{\"title\":\"卷入\",\"desc\":[\"当主角关心某人时，他们想帮助解决那个人的问题——有时不惜一切代价。好消息是很多人都感谢主角的帮助和建议。毕竟，这些人在帮助他人改善生活方面享有盛誉是有原因的。\",\"但卷入他人的问题并不总是成功的秘诀。主角往往对人们可以或应该做什么以改善自己有清晰的认识，但并不是每个人都准备好做出这些改变。如果主角过于用力，他们的亲人可能会感到不满或受到不公平的评判。虽然这种性格类型以洞察力着称，但即使是最聪明的主角有时也可能误读情况或不经意间给出糟糕的建议。\"]},{\"title\":\"一路领先\",\"desc\":[\"具有这种性格类型的人是忠诚的利他主义者，随时准备面对挑战，以捍卫他们所相信的人和思想。这种信念的力量增强了主角与生俱来的领导能力，尤其是他们引导人们一起工作的能力为更大的利益服务。\",\"但他们最大的天赋实际上可能是以身作则。在他们的日常生活中，主角们揭示了如何以同情、奉献和关怀来处理看似普通的情况。对于这些人来说，即使是最小的日常选择和行动——从他们如何度过周末到他们对正在苦苦挣扎的同事说的话——都可以成为引领通往更光明未来的机会。\"]}]},\"error_code\":0}\n";

    public final void parseResult(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // getJSONObject throws when "result" is absent or not an object. The catch below then
            // logs the error, and no message is sent, so the views stay empty.
            json = json.getJSONObject("result");
            result = new QuestionSet();
            // Field mapping: alphabet becomes title and occupation becomes description. Below,
            // summarize becomes tags, desc becomes options, and each characteristic entry's title
            // and desc become a Question's text and answers. In the sample, title becomes "ENFJ".
            result.title = json.optString("alphabet");
            result.description = json.optString("occupation");

            List<String> tagList = new ArrayList<String>();
            // Copies the array element by element with optString, so non-string elements are
            // stored as their string form.
            for (int i = 0; i < json.optJSONArray("summarize").length(); i++) {
                tagList.add(json.optJSONArray("summarize").optString(i));
            }
            result.tags = tagList;

            List<String> descList = new ArrayList<String>();
            for (int i = 0; i < json.optJSONArray("desc").length(); i++) {
                descList.add(json.optJSONArray("desc").optString(i));
            }
            result.options = descList;

            List<QuestionSet.Question> questions = new ArrayList<QuestionSet.Question>();
            // One Question is built per characteristic object, preserving array order, which is
            // also the display order.
            for (int i = 0; i < json.optJSONArray("characteristic").length(); i++) {
                QuestionSet.Question question = new QuestionSet.Question();
                question.text = json.optJSONArray("characteristic").optJSONObject(i).optString("title");
                List<String> options = new ArrayList<String>();
                for (int j = 0; j < json.optJSONArray("characteristic").optJSONObject(i).optJSONArray("desc").length(); j++) {
                    options.add(json.optJSONArray("characteristic").optJSONObject(i).optJSONArray("desc").optString(j));
                }
                question.answers = options;
                questions.add(question);
            }
            result.questions = questions;
            // The message's what value is never inspected; it only moves rendering onto the main
            // looper, because this method may run on the request callback's thread.
            uiHandler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper, so handleMessage can touch the views regardless of which thread
     * parseResult ran on.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Concatenating with "" passes a String to setText. optString never yields null here,
            // because it returns an empty string for a missing key.
            alphabetView.setText("" + result.title);
            occupationView.setText(result.description);
            String tagString = "";
            // Joins entries with an indent and newline separators. For tags a and b this produces
            // "    a\n    b", with four spaces before each entry and no newline after the last. An
            // empty list yields "".
            for (int i = 0; i < result.tags.size(); i++) {
                tagString = tagString + "    " + result.tags.get(i);
                if (i + 1 != result.tags.size()) {
                    tagString = StringHelper.concat(tagString, "\n");
                }
            }
            summarizeView.setText(tagString);
            String descString = "";
            // Same join as the summary, applied to the desc paragraphs.
            for (int i = 0; i < result.options.size(); i++) {
                descString = descString + "    " + result.options.get(i);
                if (i + 1 != result.options.size()) {
                    descString = StringHelper.concat(descString, "\n");
                }
            }
            descView.setText(descString);

            // Inflates one item row per characteristic and appends it to characteristicLayout
            // after any rows already present. The layout is not cleared first.
            for (int w = 0; w < result.questions.size(); w++) {
                View characteristicView = LayoutInflater.from(activity).inflate(R.layout.cj_item_mbti_characteristic, null);
                TextView titleView = characteristicView.findViewById(R.id.tv_title);
                TextView optionView = characteristicView.findViewById(R.id.tv_desc);
                titleView.setText(result.questions.get(w).text);
                String characteristicString = "";
                // Joins the characteristic's paragraphs with the same indent-and-newline rule used
                // for the summary and description.
                for (int i = 0; i < result.questions.get(w).answers.size(); i++) {
                    characteristicString = characteristicString + "    " + result.questions.get(w).answers.get(i);
                    if (i + 1 != result.questions.get(w).answers.size()) {
                        characteristicString = StringHelper.concat(characteristicString, "\n");
                    }
                }
                optionView.setText(characteristicString);
                characteristicLayout.addView(characteristicView);
            }
        }
    };
}
