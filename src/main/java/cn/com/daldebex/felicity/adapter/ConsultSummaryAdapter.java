/*
 * Shows consultation summaries in an expandable list. Each ConsultSummary is a group header
 * showing time and consult type, with exactly one child showing background, question, analysis and
 * solution. Group and child lookups both index consultList by group position, so a child is the
 * same object as its group. The constructor keeps the caller's list by reference rather than
 * copying it.
 */
package cn.com.daldebex.felicity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.model.ConsultSummary;

import java.util.ArrayList;

public class ConsultSummaryAdapter extends BaseExpandableListAdapter {

	/**
	 * A null list counts as empty in getGroupCount; the other accessors index it directly and
	 * assume it is non-null.
	 */
	private ArrayList<ConsultSummary> consultList;
	private Context context;

	public ConsultSummaryAdapter(Context context,
			ArrayList<ConsultSummary> consultList) {
		this.context = context;
		this.consultList = consultList;
	}

	@Override
	public int getGroupCount() {
		return consultList == null ? 0 : consultList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the detail panel, whatever its content.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return consultList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return consultList.get(groupPosition);
	}

	/**
	 * Ids are the positions themselves; with one child per group, every child id is 0.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_medical_expandlist_group, null);
			groupHolder = new GroupHolder(convertView);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// Concatenating with "" turns the value into a String; if getTime returns a number,
		// passing it directly would pick setText's resource-id overload.
		groupHolder.countText.setText(consultList.get(groupPosition).getTime()
				+ "");
		groupHolder.typeText.setText(consultList.get(groupPosition)
				.getConsulteType());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_medical_expandlist_child, null);
			childHolder = new ChildHolder(convertView);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		childHolder.aboutText.setText(consultList.get(groupPosition)
				.getBackground());
		childHolder.questionText.setText(consultList.get(groupPosition)
				.getQuestion());
		childHolder.analyseText.setText(consultList.get(groupPosition)
				.getAnalysis());
		childHolder.solutionText.setText(consultList.get(groupPosition)
				.getSolution());

		return convertView;
	}

	/**
	 * Detail rows are display-only; returning false marks them as not selectable.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Cached in the group row's tag so recycled headers skip the view lookups.
	 */
	public static class GroupHolder {
		TextView countText;
		TextView typeText;

		public GroupHolder(View view) {
			countText = (TextView) view
					.findViewById(R.id.tv_medical_consult_count);
			typeText = (TextView) view.findViewById(R.id.tv_consult_Type);
		}
	}

	public static class ChildHolder {
		TextView aboutText;
		TextView questionText;
		TextView analyseText;
		TextView solutionText;

		public ChildHolder(View view) {
			aboutText = (TextView) view.findViewById(R.id.tv_medical_about);
			questionText = (TextView) view
					.findViewById(R.id.tv_medical_question);
			analyseText = (TextView) view.findViewById(R.id.tv_medical_analyse);
			solutionText = (TextView) view
					.findViewById(R.id.tv_medical_solution);
		}
	}
}
