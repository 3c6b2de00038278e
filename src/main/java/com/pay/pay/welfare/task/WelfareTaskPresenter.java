package com.pay.pay.welfare.task;

import com.app.base.mvp.Presenter;

/** The presenter type of the welfare centre's pack tabs (the discount-pack tab runs without one). */
public interface WelfareTaskPresenter extends Presenter {
}
