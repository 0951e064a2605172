package com.deque.mobile.university;

import com.deque.mobile.AccessToken;
import com.deque.mobile.DequeRetrofitBuilder;
import com.deque.mobile.Disposable;
import com.deque.mobile.sauron.serializable.Key;
import com.deque.mobile.university.serializable.UniversityCheckPointList;
import com.deque.utils.AttestConsumer;

/**
 * Wraps the checkpoint service. Each public call comes as a blocking form and as a callback form.
 */
public class UniversityClient {
    /**
     * Not used by the builder. Pass it to url() to target this server instead of the default.
     */
    public static final String URL_DB_TEST = "https://staging.example";
    public static final String URL_DB_DEFAULT = "https://api.example";

    public static Builder newConnection(AccessToken accessToken) {
        return new Builder(accessToken);
    }

    private AccessToken accessToken;

    private final CheckpointClientInterface checkpointClientInterface;

    private UniversityClient(final Builder builder) {
        this.accessToken = builder.accessToken;
        // Retrofit creates the service from the builder's base URL, which is fixed once connect()
        // runs.
        this.checkpointClientInterface = builder.client(CheckpointClientInterface.class);
    }

    /**
     * Blocks the calling thread until the response arrives. Request errors are thrown from
     * blockingGet.
     */
    public UniversityCheckPointList getCheckpoints() {
        return checkpointClientInterface.getCheckpoints(accessToken.getAuthHeader()).blockingGet();
    }

    public Disposable getCheckpoints(AttestConsumer<UniversityCheckPointList> attestConsumer) {
        // Runs once the auth header is available. A header or request error reaches the consumer
        // with null data. The header argument is unused, because the blocking call asks
        // accessToken for the header again.
        return accessToken.getAuthHeader((header, throwable) -> {
            if (throwable == null) {
                attestConsumer.acceptResultOf(() -> this.getCheckpoints());
            } else {
                attestConsumer.accept(null, throwable);
            }
        });
    }

    /**
     * Blocks the calling thread until the server returns the Key.
     */
    public Key putCheckpoint(UniversityCheckPointList checkpoints) {
        return checkpointClientInterface.updateCheckpoints(accessToken.getAuthHeader(), checkpoints).blockingGet();
    }

    public Disposable putCheckpoint(UniversityCheckPointList checkpoints,
                                    AttestConsumer<Key> attestConsumer) {
        // Follows the same header-then-blocking-call pattern as the callback form of
        // getCheckpoints.
        return accessToken.getAuthHeader((header, throwable) -> {
            if (throwable == null) {
                attestConsumer.acceptResultOf(() -> this.putCheckpoint(checkpoints));
            } else {
                attestConsumer.accept(null, throwable);
            }
        });
    }

    /**
     * The base URL defaults to URL_DB_DEFAULT unless url() is called before connect().
     */
    public static class Builder extends DequeRetrofitBuilder {
        final AccessToken accessToken;

        private Builder(AccessToken accessToken) {
            super(URL_DB_DEFAULT);
            this.accessToken = accessToken;
        }

        @Override
        public Builder url(final String url) {
            super.url(url);
            return this;
        }

        public UniversityClient connect() {
            return new UniversityClient(this);
        }
    }
}
