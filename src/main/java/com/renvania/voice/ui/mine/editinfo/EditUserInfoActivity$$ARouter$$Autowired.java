/*
 * Fills EditUserInfoActivity's klType from the launching Intent's "kl_type" int extra. If the
 * extra is absent, the field keeps its current value. ARouter runs this when the activity calls
 * inject(this).
 */
package com.renvania.voice.ui.mine.editinfo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditUserInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditUserInfoActivity substitute = (EditUserInfoActivity)target;
    substitute.klType = substitute.getIntent().getIntExtra("kl_type", substitute.klType);
  }
}
