// Stand-in for Huawei's task success callback (com.huawei.hmf.tasks), which no registry here
// serves. The app passes it as a Kotlin lambda to Task.addOnSuccessListener.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
