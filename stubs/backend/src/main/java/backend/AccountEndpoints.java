/* The backend stand-in's endpoints for the settings and the account and security screens: phone, password, real name, young mode, cancellation, third-party bindings, feedback and the app's latest version. */
package backend;

import java.util.Iterator;
import java.util.UUID;

import static backend.Endpoints.map;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    /** third-party sign-ins as the store keeps them: type 2 WeChat, 3 QQ */
    private static boolean bound(Store.User user, int type) {
        for (String openId : user.openIds) {
            if (openId.startsWith(type + ":")) {
                return true;
            }
        }
        return false;
    }

    private static String mask(String text, int keepStart, int keepEnd) {
        StringBuilder masked = new StringBuilder(text.substring(0, keepStart));
        for (int i = keepStart; i < text.length() - keepEnd; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - keepEnd)).toString();
    }

    private static void checkIdentity(String name, String idcard) {
        if (name.isEmpty() || idcard.length() != 18) {
            throw new BackendStub.Refused(1021, "请输入正确的姓名与身份证号码");
        }
    }

    static void register(BackendStub stub) {
        Store store = stub.store;
        stub.route("api/user/mobile_verify", request -> {
            Store.User user = store.sessionUser(request);
            store.checkCode(user.mobile, request.get("code"));
            synchronized (store) {
                user.phone_sign = UUID.randomUUID().toString();
                return user.phone_sign;
            }
        });
        stub.route("api/user/mobile_change", request -> {
            Store.User user = store.sessionUser(request);
            String phone = request.get("phone");
            // binding a first phone needs only its code; changing one needs the old phone's check too
            if (!user.mobile.isEmpty() && (user.phone_sign.isEmpty() || !user.phone_sign.equals(request.get("phone_sign")))) {
                throw new BackendStub.Refused(1022, "请先验证原手机号");
            }
            if (phone.equals(user.mobile)) {
                throw new BackendStub.Refused(1023, "新手机号与原手机号相同");
            }
            store.checkCode(phone, request.get("code"));
            synchronized (store) {
                user.mobile = phone;
                user.phone_sign = "";
            }
            return map();
        });
        stub.route("api/user/location_status", request -> {
            store.sessionUser(request).location_status = request.getInt("status");
            return map();
        });
        stub.route("api/user/open_remind", request -> {
            store.sessionUser(request).remind_type = request.getInt("remind_type");
            return map();
        });
        stub.route("api/user/heartbeat", request -> {
            store.sessionUser(request).heartbeat = request.getInt("heartbeat");
            return map();
        });
        stub.route("api/user/set_pwd", request -> {
            Store.User user = store.sessionUser(request);
            String pwd = request.get("pwd");
            if (!user.password.isEmpty() && !user.password.equals(request.get("old_pwd"))) {
                throw new BackendStub.Refused(1024, "原密码错误");
            }
            if (pwd.length() < 8) {
                throw new BackendStub.Refused(1025, "密码至少8位");
            }
            user.password = pwd;
            return map();
        });
        stub.route("api/user/certverify_preconsult", request -> {
            Store.User user = store.sessionUser(request);
            checkIdentity(request.get("name"), request.get("idcard"));
            synchronized (store) {
                user.verify_id = UUID.randomUUID().toString();
                return map("verify_id", user.verify_id,
                        "auth_info", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&target_id=" + user.verify_id);
            }
        });
        stub.route("api/user/certverify_consult", request -> {
            Store.User user = store.sessionUser(request);
            if (user.verify_id.isEmpty() || !user.verify_id.equals(request.get("verify_id"))) {
                throw new BackendStub.Refused(1026, "认证已失效，请重新认证");
            }
            // the stand-in Alipay authorises no one, so no auth code it could check is ever valid
            throw new BackendStub.Refused(1027, "支付宝授权未通过");
        });
        stub.route("api/user/identity_submit", request -> {
            Store.User user = store.sessionUser(request);
            String name = request.get("name");
            String idcard = request.get("idcard");
            checkIdentity(name, idcard);
            synchronized (store) {
                if (user.identify_status != 0) {
                    throw new BackendStub.Refused(1028, user.identify_status == 1 ? "实名认证审核中" : "已完成实名认证");
                }
                user.real_name = name;
                user.id_card = idcard;
                user.identify_status = 1;
            }
            return map();
        });
        stub.route("api/user/identity_info", request -> {
            Store.User user = store.sessionUser(request);
            if (user.identify_status != 2) {
                throw new BackendStub.Refused(1029, "尚未完成实名认证");
            }
            return map("real_name", mask(user.real_name, 1, 0), "id_card", mask(user.id_card, 4, 4));
        });
        stub.route("api/user/young_model", request -> {
            Store.User user = store.sessionUser(request);
            String pwd = request.get("pwd");
            synchronized (store) {
                if (request.getInt("status") == 1) {
                    if (!pwd.matches("\\d{4}")) {
                        throw new BackendStub.Refused(1030, "请输入4位数字密码");
                    }
                    user.young_pwd = pwd;
                } else {
                    if (user.young_pwd.isEmpty() || !user.young_pwd.equals(pwd)) {
                        throw new BackendStub.Refused(1031, "监护密码错误");
                    }
                    user.young_pwd = "";
                }
            }
            return map();
        });
        stub.route("api/user/cancel_account", request -> {
            Store.User user = store.sessionUser(request);
            // nothing can sign in to it again: phone, password and third-party bindings go, and its sessions end
            synchronized (store) {
                user.mobile = "";
                user.password = "";
                user.openIds.clear();
                for (Iterator<Integer> it = store.sessions.values().iterator(); it.hasNext(); ) {
                    if (it.next() == user.user_id) {
                        it.remove();
                    }
                }
            }
            return map();
        });
        stub.route("api/user/third_bind", request -> {
            Store.User user = store.sessionUser(request);
            synchronized (store) {
                return map("wechat", bound(user, 2) ? 1 : 0, "qq", bound(user, 3) ? 1 : 0);
            }
        });
        stub.route("api/user/third_unbind", request -> {
            Store.User user = store.sessionUser(request);
            int type = request.getInt("type");
            synchronized (store) {
                if (!bound(user, type)) {
                    throw new BackendStub.Refused(1032, "未绑定该账号");
                }
                if (user.mobile.isEmpty() && user.password.isEmpty() && !bound(user, type == 2 ? 3 : 2)) {
                    throw new BackendStub.Refused(1033, "这是唯一的登录方式，请先绑定手机号");
                }
                user.openIds.removeIf(openId -> openId.startsWith(type + ":"));
            }
            return map();
        });
        stub.route("api/user/feedback", request -> {
            Store.User user = store.sessionUser(request);
            String content = request.get("content").trim();
            if (content.isEmpty()) {
                throw new BackendStub.Refused(1034, "请输入反馈内容");
            }
            synchronized (store) {
                user.feedbacks.add(content);
            }
            return map();
        });
        stub.route("api/info/version", request -> map("version_code", Store.number(store.appVersion, "version_code"),
                "version_name", store.appVersion.get("version_name"),
                "download_url", stub.url() + store.appVersion.get("download"), "content", store.appVersion.get("content")));
    }
}
