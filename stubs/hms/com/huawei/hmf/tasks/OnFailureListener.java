// Stand-in for Huawei's task failure callback (com.huawei.hmf.tasks), which no registry here
// serves. The app passes it as a Kotlin lambda to Task.addOnFailureListener.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
