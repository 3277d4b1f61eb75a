package com.almetra.business.classcircle.view;

import com.almetra.business.classcircle.model.RegisterListResponse;

/**
 * Contract for a screen that supplies input text and shows an error or the register list.
 */
public interface RegisterView {
    String getInput();
    void showError(String errorMessage);
    void showRegisterList(RegisterListResponse response);
}
