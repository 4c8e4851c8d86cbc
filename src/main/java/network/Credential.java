package network;

/** A user name and password, e.g. for a proxy. */
public final class Credential {
    public final String username;
    public final Object password;

    public Credential(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
