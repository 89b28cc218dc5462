/*
 * Lets an OkHttp Cookie, which is not itself serializable, be stored with Java serialization by
 * writing nine chosen fields by hand. Both Cookie fields are transient. writeObject reads from the
 * cookie given to the constructor, while readObject rebuilds a new Cookie into clientCookies.
 * getCookies prefers that rebuilt cookie when present.
 */
package com.pelredor.space.rock.network.cookies;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * 对cookie需要存入的属性进行筛选
 */
public class SerializableOkHttpCookies implements Serializable {
    private transient final  Cookie cookies;

    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * On a freshly constructed instance clientCookies is null, so the original is returned; after
     * deserialization, cookies is null and the rebuilt clientCookies is returned instead.
     */
    public Cookie getCookies() {
        Cookie bestCookies=cookies;
        if (clientCookies!=null){
            bestCookies=clientCookies;
        }
        return bestCookies;
    }

    //将当前对象进行序列化
    private void writeObject(ObjectOutputStream out)throws IOException{
        //这里只序列化需要的字段
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    //从序列化的数据中恢复当前的对象的方法（反序列化）
    private void readObject(ObjectInputStream in) throws IOException ,ClassNotFoundException{
        // Values must be read in exactly the order and types writeObject wrote them, or the stream
        // becomes misaligned.
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent
        in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);
        // hostOnlyDomain limits the cookie to the exact host, whereas domain also matches
        // subdomains, so the saved flag preserves the original scope.
        builder= hostOnly?builder.hostOnlyDomain(domain):builder.domain(domain);
        Cookie.Builder builder1 = builder.path(path);
        if (secure){
            builder1=builder1.secure();
        }
        // Secure and httpOnly are only switched on when saved as true, because the builder
        // defaults both to off.
        builder1=httpOnly?builder1.httpOnly():builder1;
        clientCookies=builder1.build();

    }
}
