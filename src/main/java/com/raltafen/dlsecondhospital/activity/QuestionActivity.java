/*
 * Shows a list of secret questions and returns the one the user taps to the caller as an activity
 * result. onCreate registers the activity with CacheActivityManager and calls initView. initView
 * wires the header and the list, then fills questionList from the GlobalInfo.questionList cache,
 * or, when that is null or empty, from a GetQuestionAsync call whose callback fills it later. The
 * inner adapter reads questionList directly, so the list is filled before each new adapter is set.
 * The back button, the back key and an item tap all close the screen through
 * CacheActivityManager.finishSingleActivityByClass.
 */
package com.raltafen.dlsecondhospital.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.async.GetQuestionAsync;
import com.raltafen.dlsecondhospital.bean.CacheActivityManager;
import com.raltafen.dlsecondhospital.bean.QuestionData;
import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.GlobalInfo;
import com.raltafen.dlsecondhospital.publics.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 密保问题列表
 */
@SuppressLint("NewApi")
public class QuestionActivity extends Activity implements View.OnClickListener {

    private LinearLayout llReturn;

    private ListView lvQuestion;

    private questionAdapter adapter;

    private LayoutInflater inflater;

    /**
     * Header style taken from the launching intent. Only the value 1 changes anything; every other
     * value keeps the layout's default look.
     */
    private int mode = 0;

    /**
     * 存储问题列表
     */
    List<QuestionData> questionList = new ArrayList<QuestionData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_second_question);

        // The contains check stops the same instance from being added twice to the shared activity
        // list.
        if (!CacheActivityManager.activityList.contains(this)) {
            CacheActivityManager.addActivity(this);
        }
        // inflater must be set before initView, because the adapter created there inflates its
        // rows with it.
        inflater = LayoutInflater.from(this);
        initView();

    }

    private void initView() {
        llReturn = (LinearLayout) findViewById(R.id.ll_return_question);
        llReturn.setOnClickListener(this);
        lvQuestion = (ListView) findViewById(R.id.lv_question);

        if (getIntent().hasExtra("mode")) {
            mode = getIntent().getIntExtra("mode",0);

            // Mode 1 repaints the header with a white back icon, a theme-colored background and
            // white title text.
            if (mode == 1){
                ImageView ivBack = (ImageView) findViewById(R.id.iv_return_back);
                View root = findViewById(R.id.rl_return_root);

                ivBack.setImageResource(R.drawable.dl_second_icon_back_white);
                root.setBackgroundColor(getResources().getColor(R.color.color_main_theme));

                TextView tvTitle = (TextView) findViewById(R.id.title_name_question);

                tvTitle.setTextColor(getResources().getColor(R.color.color_white));
            }
        }

        lvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps on an empty list are ignored, so no result is set in that case.
                if (questionList != null && questionList.size() > 0){

                    // The result reuses the launching intent, so any extras it arrived with, such
                    // as mode, go back together with the three question fields.
                    Intent intent = getIntent();

                    Bundle bundle = new Bundle();
                    bundle.putString("questionType",questionList.get(position).getSecretQuestionType());
                    bundle.putString("question",questionList.get(position).getSecretQuestion());
                    bundle.putString("questionId",questionList.get(position).getSecretQuestionId());
                    intent.putExtras(bundle);

                    // The caller receives result code 101. The screen is then closed through the
                    // manager rather than by calling finish directly.
                    setResult(101,intent);
                    CacheActivityManager.finishSingleActivityByClass(QuestionActivity.class);
                }
            }
        });


        // The cached entries are added to this activity's own list object, so the later clear and
        // addAll calls never change GlobalInfo.questionList itself.
        if (GlobalInfo.questionList != null && GlobalInfo.questionList.size() > 0){
            questionList.clear();
            questionList.addAll(GlobalInfo.questionList);
            adapter = new questionAdapter();
            lvQuestion.setAdapter(adapter);
        }else {
            GetQuestionAsync async = new GetQuestionAsync(QuestionActivity.this,true, new UpdateUi() {
                @Override
                public void updateUI(Object ob) {
                    // The callback result is cast to a question list. A null result leaves the
                    // list empty and sets no adapter, so the screen stays blank.
                    List<QuestionData> qtList = (List<QuestionData>) ob;
                    if (qtList != null){
                        questionList.clear();
                        questionList.addAll(qtList);
                        adapter = new questionAdapter();
                        lvQuestion.setAdapter(adapter);
                    }
                }
            });
            // Runs on the shared thread pool instead of the default serial executor, and passes no
            // parameters.
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Integer[]{});
        }
    }

    @Override
    public void onClick(View view) {

        // The click is handled only when Utils.isNotFastDoubleClick() returns true. Otherwise it is
        // dropped.
        if (!Utils.isNotFastDoubleClick()){
            return;
        }

        if (view == llReturn){
            CacheActivityManager.finishSingleActivityByClass(QuestionActivity.class);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QuestionActivity"); //统计页面
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuestionActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CacheActivityManager.finishSingleActivityByClass(QuestionActivity.class);
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }



    /**
     * Rows are built straight from questionList. getItem and getItemId both just return the
     * position.
     */
    class questionAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return  questionList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Rows are recycled. A new row is inflated only when there is no view to reuse, and
            // its ViewHolder is stored as the tag so that reused rows skip findViewById.
            if (convertView == null){

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dl_second_item_question,null);
                holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_item_question);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvQuestion.setText(questionList.get(position).getSecretQuestion());

            return convertView;
        }


        public final class ViewHolder{

            public TextView tvQuestion;
        }
    }
}
