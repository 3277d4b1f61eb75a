package com.almetra.business.classcircle.view;

import com.almetra.business.classcircle.model.RegisterListResponse;

/**
 * Contract for a screen that supplies a class id and shows an error or the register list.
 */
public interface RegisterView {
    String getClassId();
    void showError(String errorMessage);
    void showRegisterList(RegisterListResponse response);
}
