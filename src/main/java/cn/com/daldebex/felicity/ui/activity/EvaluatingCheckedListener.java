/*
 * Records the chosen answer for the current question and then, unless the change came from
 * navigation, calls submitAnswer to move on for every question but the last.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.RadioGroup;

class EvaluatingCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final EvaluatingActivity activity;

    EvaluatingCheckedListener(EvaluatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 设置本题目选项是选中的状态（答案）
        for (int i = 0; i < activity.optionButtons.size(); i++) {
            // Exactly one option, the one whose button id matches, ends up checked; optionButtons
            // and the current question's options list are walked by the same index.
            if (activity.optionButtons.get(i).getId() == checkedId) {
                activity.questionResult.getList().get(activity.questionIndex)
                        .getOptionsList().get(i).setChecked(true);
            } else {
                activity.questionResult.getList().get(activity.questionIndex)
                        .getOptionsList().get(i).setChecked(false);
            }
        }
        // 如果不是最后一题，就保存答案，进入下一题
        if ((activity.questionIndex + 1) < activity.questionResult.getCount()
                && !activity.navigating) {
            // With 5 questions, index 3 submits because 4 < 5, while index 4, the last, only
            // records its choice.
            activity.submitAnswer();
        }
        // navigating is cleared after every change, so it suppresses at most one submit.
        activity.navigating = false;
    }
}
