/*
 * Runnable posted after a delay by MedicalRecordRefreshListener. It reaches the activity through
 * that listener and reloads the medical records.
 */
package cn.com.daldebex.felicity.ui.activity;

class MedicalRecordRefreshTask implements Runnable {
    final MedicalRecordRefreshListener listener;

    MedicalRecordRefreshTask(MedicalRecordRefreshListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.requestMedicalRecords();
    }
}
