package dralanor.connection;

public enum AccountType {
    ACCESS_TOKEN
}
