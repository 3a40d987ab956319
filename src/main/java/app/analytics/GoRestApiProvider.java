package app.analytics;
import com.soltator.retrofit.SoltatorGoRestInterface;
public interface GoRestApiProvider { SoltatorGoRestInterface getGoRestApi(); }
