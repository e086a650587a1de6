/*
 * Boots the Spring application, scanning every com.lc.ibps package for beans, with async method
 * execution enabled and a thread pool executor bean named pushMsgExecutor.
 */
package com.lc.ibps.socket;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@EnableAsync
@SpringBootApplication(scanBasePackages = "com.lc.ibps")
public class SocketApplication {

    public static void main(String[] args) {
        SpringApplication.run(SocketApplication.class, args);
    }

    @Bean
    public ThreadPoolTaskExecutor pushMsgExecutor() {
        // Spring's defaults apply: one core thread and an unbounded queue, so the pool never grows
        // and queued tasks run one at a time.
        return new ThreadPoolTaskExecutor();
    }
}
