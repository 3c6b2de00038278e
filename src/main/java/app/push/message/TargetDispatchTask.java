/*
 * Checks whether a message's target still matches this client before delivering it. For targetType
 * 3 the content is compared with the subscribed app info, and for targetType 4 it is looked up in
 * the list from aliasStore. On a mismatch the task sends a request through PushManager, logs and
 * stops. Messages with empty target content, type 0, another type or a match go to a DispatchTask
 * posted on the owner's main handler.
 */
package app.push.message;

import android.text.TextUtils;

import app.channel.Logger2;
import com.gardalix.StringResolver;
import com.vivo.push.model.SubscribeAppInfo;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.ArrayList;
import java.util.List;

final class TargetDispatchTask implements Runnable {
  final PushManager2 owner;
  final UnvarnishedMessage message;
  final PushManager2.PushCallback callback;

  TargetDispatchTask(PushManager2 owner, UnvarnishedMessage message, PushManager2.PushCallback callback) {
    this.owner = owner;
    this.message = message;
    this.callback = callback;
  }

  @Override
  public final void run() {
    int targetType = message.getTargetType();
    String tragetContent = message.getTragetContent();
    if (!TextUtils.isEmpty(tragetContent) && targetType != 0) {
      if (targetType != 3) {
        if (targetType == 4) {
          List list = owner.aliasStore.process();
          // A null list counts as no match, so the content is sent through sendTagsRequest as a
          // one-element list.
          if (list == null || !list.contains(tragetContent)) {
            ArrayList<String> list1 = new ArrayList<String>();
            list1.add(tragetContent);
            PushManager.getInstance().sendTagsRequest(
                    StringResolver.resolve(""), list1);
            Logger2.logVerbose(StringResolver.resolve(""), tragetContent + StringResolver.resolve("") + list);
            return;
          }
        }
      } else {
        SubscribeAppInfo info = owner.subscribeProvider.buildParams();
        // A match needs a non-null info with target status 1 and a name equal to tragetContent.
        // Failing any one of these sends tragetContent through sendSingleArg.
        if (info == null || info.getTargetStatus() != 1
                || !info.getName().equals(tragetContent)) {
          PushManager.getInstance().sendSingleArg(
                  StringResolver.resolve(""), tragetContent);
          Logger2.logVerbose(StringResolver.resolve(""), tragetContent + StringResolver.resolve("") + info);
          return;
        }
      }
    }
    owner.mainHandler.post(new DispatchTask(this));
  }
}
