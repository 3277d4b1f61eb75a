/*
 * Lets the user choose which students of one class are visible, then posts the choice on the
 * EventBus and closes. The class arrives as an injected extra, and any earlier selection arrives
 * as the choseList extra. initViews builds the header confirm button, the select-all and clear-all
 * actions and the list, then loads one page of up to 500 students. Row toggles arrive as
 * ChoseMemberEvent. The event handler and the buttons keep selectedMembers, each student's
 * isSelected flag and the count on the confirm button in step.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.classcircle.adapter.VisibleMemberAdapter;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.event.ChoseMemberEvent;
import com.almetra.business.classcircle.event.ChoseMemberResultEvent;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.im.model.ChatStudentListResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/classcircle/chose_member")
public class ChoseMemberActivity extends BaseSchoolActivity{
	@Autowired(name = "classData")
	public ClassListResponse.Data classData;
	private RecyclerView recyclerView;
	private View chooseAllView;
	private View cancelAllView;
	private TextView confirmView;
	private VisibleMemberAdapter adapter;
	private List<ChatStudentListResponse.Data> members = new ArrayList<>();
	/**
	 * Created in initViews only when the intent carries extras; the count and list code after it
	 * expects it to be non-null.
	 */
	public ArrayList<ChatStudentListResponse.Data> selectedMembers;
	private ClassCircleService service = ApiCreator.getInstance().createApi(ClassCircleService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so that classData is filled before initViews reads it.
		ARouter.getInstance().inject(this);
		super.onCreate(savedInstanceState);
		// Registered for the activity's whole life and unregistered in onDestroy, so row toggles
		// reach onChoseMember.
		EventBus.getDefault().register(this);
		TrackHelper.track("班级圈-进入谁可以看页面");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onChoseMember(ChoseMemberEvent event){
		// The event's isSelected flag decides between add and remove. add does not check contains,
		// so two selected events for the same student add it twice and the count rises by two.
		ChatStudentListResponse.Data student = event.student;
		if(student.isSelected){
			selectedMembers.add(student);
		}else{
			selectedMembers.remove(student);
		}
		confirmView.setText(String.format(Locale.getDefault(),"确定(%d)",selectedMembers.size()));
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_visible_member;
	}

	@Override
	protected void initViews() {
		setTitleText("选择可见人");
		// The previous selection is read only from extras, and a missing choseList becomes an
		// empty list so that later code can add and count.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			selectedMembers = (ArrayList<ChatStudentListResponse.Data>)extras.getSerializable("choseList");
			if(selectedMembers == null){
				selectedMembers = new ArrayList<>();
			}
		}
		confirmView = new TextView(this);
		confirmView.setText(String.format(Locale.getDefault(),"确定(%d)",selectedMembers.size()));
		confirmView.setTextColor(getResources().getColor(R.color.text_333333));
		confirmView.setTextSize(16);
		confirmView.setGravity(Gravity.CENTER_VERTICAL);
		confirmView.setOnClickListener(new SaveClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				// An empty selection only shows a toast and keeps the screen open.
				if(!CollectionUtils.isEmpty(selectedMembers)){
					TrackHelper.track("班级圈-确定选择谁可以看");
					// The flag compares the selection size with the adapter's item count: 30 of 30
					// gives true, 29 of 30 gives false.
					EventBus.getDefault().post(new ChoseMemberResultEvent(selectedMembers,selectedMembers.size() == adapter.getItemCount()));
					ChoseMemberActivity.this.finish();
				}else{
					ToastUtil.showToast("您尚未选择可见对象");
				}
			}
		});
		setRightView(confirmView);

		((TextView)findViewById(R.id.class_name)).setText(classData.className + "学生列表");
		chooseAllView = findViewById(R.id.chose_all);
		cancelAllView = findViewById(R.id.cancel_all);
		recyclerView = findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new VisibleMemberAdapter(this,members);
		recyclerView.setAdapter(adapter);
		chooseAllView.setOnClickListener(new SaveClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				for (ChatStudentListResponse.Data data : members) {
					data.isSelected = true;
				}
				// The selection is cleared before the loaded list is added, so students chosen
				// earlier are not counted twice.
				selectedMembers.clear();
				selectedMembers.addAll(members);
				adapter.notifyDataSetChanged();
				confirmView.setText(String.format(Locale.getDefault(),"确定(%d)",selectedMembers.size()));
			}
		});
		cancelAllView.setOnClickListener(new SaveClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				for (ChatStudentListResponse.Data data : members) {
					data.isSelected = false;
				}
				// Clears the whole selection, including restored students that are not in the
				// loaded list.
				selectedMembers.clear();
				adapter.notifyDataSetChanged();
				confirmView.setText(String.format(Locale.getDefault(),"确定(%d)",selectedMembers.size()));
			}
		});
		loadStudents();
	}

	private void loadStudents(){
		TreeMap<String,String> map = new TreeMap<>();
		map.put("classId",classData.id);
		// Only the first page of up to 500 rows is requested.
		map.put("currentPage","1");
		map.put("rowsNumber","500");

		service.listStudents(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<ChatStudentListResponse>() {
			@Override
			public void onSuccess(ChatStudentListResponse value) {
				// Responses that arrive after the screen is destroyed are ignored, so a finished
				// screen's adapter is not touched.
				if(ChoseMemberActivity.this.isDestroyed()){
					return;
				}
				List<ChatStudentListResponse.Data> data = value.getData();
				if(CollectionUtils.isEmpty(data)){
					return;
				}
				// Restored students are matched with contains, which uses the data class's equals.
				// Matches get isSelected so their rows show checked. Selected students missing
				// from this page stay in selectedMembers and still count toward the confirm total.
				if(!CollectionUtils.isEmpty(selectedMembers)){
					for (ChatStudentListResponse.Data student : data) {
						if(selectedMembers.contains(student)){
							student.isSelected = true;
						}
					}
				}
				adapter.addItems(value.getData());
			}

			@Override
			public void onError(int code, String msg) {
				// On failure the message is shown and the list stays empty.
				ToastUtil.showToast(msg);
			}
		});
	}


}
